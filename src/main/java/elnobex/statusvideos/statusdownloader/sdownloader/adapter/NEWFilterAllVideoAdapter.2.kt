package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.sdownloader.OtherCategoryActivity
import elnobex.statusvideos.statusdownloader.sdownloader.UserPostActivity
import elnobex.statusvideos.statusdownloader.sdownloader.VideoLogin
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.LikeCounter
import elnobex.statusvideos.statusdownloader.utils.Utils

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Adapter-level actions for video rows: liking, opening the category or uploader screen, and
 * sharing text or a saved file.
 */
class NEWFilterAllVideoAdapter(private val mContext: Activity?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var type: String? = "video/*"
    private val cd: ConnectionDetector
    private var whereFrom = 0
    private val mAPIService: ApiInterface?
    lateinit var call: Call<String>

    /**
     * Sends an encrypted like request for actionHelp.id and updates imgLike and txtLike from the
     * decrypted "status" flag.
     */
    fun doLike(actionHelp: ActionHelp, position: Int, imgLike: ImageView, txtLike: TextView) {
        val regIdVdo = Utils(mContext).regIdVdo
        // A registration id of 0 means the user is not logged in
        if (regIdVdo != null && regIdVdo.toInt() == 0) {
            val intent = Intent(mContext, VideoLogin::class.java)
            mContext!!.startActivity(intent)
        } else {
            if (cd.isConnectingToInternet) {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("generalInfoId", actionHelp.id)
                    jsonObject.put("regId", Utils(mContext!!).regIdVdo!!.toInt())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                var body: RequestBody? = null
                // If encryption throws, body stays null and is still passed to likeByUser.
                try {
                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            Crypto.Encrypt(jsonObject.toString(), mContext))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The call field is overwritten on every like, so it only ever holds the most
                // recent request.
                call = mAPIService!!.likeByUser(body)
                call.enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        // The response arrives asynchronously. This check also lets mContext be
                        // used without !! inside the branch, because it is a private val.
                        if (mContext != null) {
                            if (response.code() == 200) {
                                val myResponse = response.body()!!.toString()
                                try {
                                    var jsonObject: JSONObject? = null
                                    try {
                                        jsonObject = JSONObject(Crypto.Decrypt(myResponse, mContext))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    // A true "status" shows the liked icon, and false shows the
                                    // unliked one. LikeCounter gets the same flag along with
                                    // position and the id.
                                    if (jsonObject!!.getBoolean("status")) {
                                        LikeCounter(mContext, getWhereFrom(), position, true, actionHelp.id)
                                        imgLike.setImageResource(R.drawable.vc_like)
                                        // The count text comes from actionHelp.like in both
                                        // branches.
                                        txtLike.text = Common.numberCalculation(actionHelp.like)
                                    } else {
                                        LikeCounter(mContext, getWhereFrom(), position, false, actionHelp.id)
                                        imgLike.setImageResource(R.drawable.vc_unlike)
                                        txtLike.text = Common.numberCalculation(actionHelp.like)
                                    }

                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                            } else if (response.code() == 404) {
                                showAlert_Dialog(this@NEWFilterAllVideoAdapter.mContext, mContext.getString(R.string.something_wrong), mContext.getString(R.string.check_internet_try_later), false)
                            } else {
                                // The error body is parsed only to test that it is JSON. A
                                // non-JSON body throws, so no dialog is shown.
                                try {
                                    JSONObject(response.errorBody()!!.string())
                                    showAlert_Dialog(this@NEWFilterAllVideoAdapter.mContext, mContext.getString(R.string.something_wrong), mContext.getString(R.string.check_internet_try_later), false)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        showAlert_Dialog(this@NEWFilterAllVideoAdapter.mContext, mContext!!.getString(R.string.something_wrong), mContext.getString(R.string.check_internet_try_later), false)
                    }
                })

            } else {
                showAlert_Dialog(mContext, mContext!!.getString(R.string.something_wrong), mContext.getString(R.string.check_internet_try_later), false)
            }
        }

    }

    fun categoryRedirect(actionHelp: ActionHelp) {
        // Only whereFrom values 0, 2 and 4 open the category screen; any other value just logs.
        if (whereFrom == 0 || whereFrom == 2 || whereFrom == 4) {
            Log.e("ssss", "sssssssss")
            val intent = Intent(mContext, OtherCategoryActivity::class.java)
            intent.putExtra("categoryId", actionHelp.categoryId)
            intent.putExtra("categoryImage", actionHelp.categoryImage)
            intent.putExtra("categoryName", actionHelp.categoryName)
            // uploadedBy 0 makes the category screen list posts by category rather than by a user.
            intent.putExtra("uploadedBy", 0)
            intent.putExtra("whereFrom", whereFrom)
            // REORDER_TO_FRONT brings an existing OtherCategoryActivity forward instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            mContext!!.startActivity(intent)
        } else {
            Log.e("ssss", "eeeeeeeeeeeeeeeeeeee")
        }
    }

    fun userRedirectUser(actionHelp: ActionHelp) {
        // Only whereFrom values 0, 1 and 4 open the uploader screen.
        if (whereFrom == 0 || whereFrom == 1 || whereFrom == 4) {
            val intent = Intent(mContext, UserPostActivity::class.java)
            // UserPostActivity reuses the category extra keys. Here categoryImage and categoryName
            // carry the user's image and name, and categoryId is 0.
            intent.putExtra("categoryId", 0)
            intent.putExtra("categoryImage", actionHelp.userImage)
            intent.putExtra("categoryName", actionHelp.userName)
            intent.putExtra("uploadedBy", actionHelp.uploadedBy)
            intent.putExtra("whereFrom", 0)
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            mContext!!.startActivity(intent)
        } else {
            Log.e("ssss", "eeeeeeeeeeeeeeeeeeee")
        }
    }

    /**
     * Shares text only, directly to WhatsApp when installed, otherwise through any app handling
     * ACTION_SEND.
     */
    fun sharemsgT(data: String, caption: String) {
        val packageManager = mContext!!.packageManager
        // getLaunchIntentForPackage returns null when the package is not installed, which selects
        // the fallback branch.
        val i = packageManager.getLaunchIntentForPackage("com.whatsapp")

        val share = mContext.getString(R.string.download_app_status_daily) + "\n"
        val share_url = mContext.getString(R.string.share_url)
        val link: String

        // share already ends in "\n", so with an empty caption the layout is data, blank line,
        // share text, two blank lines, url.
        link = if (caption.length == 0)
            data + " \n\n" + share + "\n\n" + share_url
        else
            caption + " \n" + data + " \n\n" + share + " \n\n" + share_url

        if (i != null) {
            val whatsappIntent = Intent()
            whatsappIntent.action = Intent.ACTION_SEND
            whatsappIntent.setPackage("com.whatsapp")
            whatsappIntent.type = type
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, link)
            whatsappIntent.putExtra(Intent.EXTRA_TITLE, mContext.resources.getString(R.string.app_name))
            mContext.startActivity(whatsappIntent)
        } else {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = type
            sendIntent.putExtra(Intent.EXTRA_TEXT, link)
            sendIntent.putExtra(Intent.EXTRA_TITLE, mContext.resources.getString(R.string.app_name))
            mContext.startActivity(sendIntent)
        }
    }

    // Shares the saved file if it exists, otherwise downloads it first and then shares it
    fun sharemsg(FileName: String, video_prog: CircleProgressBar, imgViewDownload: ImageView, img_done: ImageView, linearDownload: LinearLayout, fileName: String, data1: String, caption: String) {
        val packageManager = mContext!!.packageManager
        val i = packageManager.getLaunchIntentForPackage("com.whatsapp")

        val share = mContext.getString(R.string.download_app_status_daily) + "\n"
        val share_url = mContext.getString(R.string.share_url)
        val link: String

        link = if (caption.length == 0)
            share + " \n\n" + share_url
        else
            caption + " \n\n" + share + " \n\n" + share_url

        // Without storage permission this requests it with request code 1 and returns without
        // sharing. The result goes to the activity's permission callback.
        if (ActivityCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext,
                    arrayOf<String>(WRITE_EXTERNAL_STORAGE),
                    1)
            return
        } else {
            if (i != null) {
                // The saved file is looked up as <external storage>/<app_name>/FileName.
                val file = File(Environment.getExternalStorageDirectory()
                        .toString() + "/" + mContext.resources.getString(R.string.app_name), FileName)
                if (file.exists()) {
                    val contentUri = FileProvider.getUriForFile(mContext,
                            mContext.packageName + ".provider", file)
                    val whatsappIntent = Intent()
                    whatsappIntent.action = Intent.ACTION_SEND
                    whatsappIntent.setPackage("com.whatsapp")
                    whatsappIntent.type = type
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, link)
                    whatsappIntent.putExtra(Intent.EXTRA_TITLE, mContext.resources.getString(R.string.app_name))
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    mContext.startActivity(whatsappIntent)
                } else {
                    // When the file is missing, it is downloaded first and then shared; the
                    // downloader receives fileName and data1.
                    downLoadFileAndShare(video_prog, imgViewDownload, img_done, linearDownload, fileName, data1, caption, 1)
                }
            } else {
                val file = File(Environment.getExternalStorageDirectory()
                        .toString() + "/" + mContext.resources.getString(R.string.app_name), FileName)
                if (file.exists()) {
                    val contentUri = FileProvider.getUriForFile(mContext,
                            mContext.packageName + ".provider", file)
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.type = type
                    sendIntent.putExtra(Intent.EXTRA_TEXT, link)
                    sendIntent.putExtra(Intent.EXTRA_TITLE, mContext.resources.getString(R.string.app_name))
                    sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    mContext.startActivity(sendIntent)
                } else {
                    downLoadFileAndShare(video_prog, imgViewDownload, img_done, linearDownload, fileName, data1, caption, 1)
                }
            }
        }
    }

    /**
     * Always uses a plain ACTION_SEND with no target package, so the system picks the receiving
     * app.
     */
    fun sharemsgTALL(data: String, caption: String) {
        val message: String

        val share = mContext!!.getString(R.string.download_app_status_daily) + "\n"
        val share_url = mContext.getString(R.string.share_url)

        message = if (caption.length == 0)
            data + " \n\n" + share + "\n\n" + share_url
        else
            caption + " \n" + data + " \n\n" + share + " \n\n" + share_url
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = type
        sendIntent.putExtra(Intent.EXTRA_TEXT, message)
        sendIntent.putExtra(Intent.EXTRA_TITLE, mContext.resources.getString(R.string.app_name))
        mContext.startActivity(sendIntent)

    }


}
