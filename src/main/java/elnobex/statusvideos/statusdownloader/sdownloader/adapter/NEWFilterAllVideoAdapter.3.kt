package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
import elnobex.statusvideos.statusdownloader.sdownloader.AllPreviewActivity
import elnobex.statusvideos.statusdownloader.sdownloader.FullVideoActivity
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import elnobex.statusvideos.statusdownloader.utils.Utils

import java.io.File
import java.util.ArrayList

import me.piruin.quickaction.ActionItem
import me.piruin.quickaction.QuickAction

class NEWFilterAllVideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private var arrayList: ArrayList<Any> = ArrayList()

    private val tagyArray: ArrayList<Tags> = ArrayList()
    private var type: String? = null
    var mContext: Activity? = null



    private var whereFrom = 0

    constructor(
        mContext: Activity?,
        whereFrom: Int,
        type: String?, arrayList: ArrayList<Any>
    ) {
        this.mContext = mContext
        this.whereFrom = whereFrom
        this.type = type
        this.arrayList = arrayList
    }


    fun sharemsgALL(
        name: String,
        video_prog: CircleProgressBar,
        imgViewDownload: ImageView,
        img_done: ImageView,
        linearDownload: LinearLayout,
        fileName: String,
        data1: String,
        caption: String
    ) {
        var strShareMessage =
            mContext!!.getString(R.string.download_app_status_daily) + "\n"
        val string = mContext!!.getString(R.string.share_url)
        // An empty caption drops the caption prefix. Otherwise the caption leads the message.
        strShareMessage = if (caption.isEmpty()) {
            "$strShareMessage \n\n$string"
        } else {
            "$caption \n\n$strShareMessage \n\n$string"
        }
        // Without the grant, the method requests it with code 1 and returns. Nothing here repeats
        // the share once the result arrives.
        if (ActivityCompat.checkSelfPermission(
                mContext!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                mContext!!,
                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
            return
        }
        // This path must match the download folder and file name used in downLoadFileAndShare, or
        // the exists check never sees the downloaded file.
        val file = File(
            Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.getResources()
                .getString(R.string.app_name), name
        )
        if (file.exists()) {
            // The authority must equal the provider authority declared in the manifest, or
            // getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(
                mContext!!,
                mContext!!.getPackageName() + ".provider",
                file
            )
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            // The MIME type comes from the constructor's type. It is the same for every item this
            // adapter shares.
            shareIntent.type = type
            shareIntent.putExtra(Intent.EXTRA_TEXT, strShareMessage)
            shareIntent.putExtra(
                Intent.EXTRA_TITLE,
                mContext!!.getResources().getString(R.string.app_name)
            )
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            mContext!!.startActivity(shareIntent)
        } else {
            // Route 2 makes the completion callback call sharemsgALL again, which then finds the
            // saved file and shares it.
            downLoadFileAndShare(
                video_prog,
                imgViewDownload,
                img_done,
                linearDownload,
                fileName,
                data1,
                caption,
                2
            )
        }


    }

    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = mContext!!.packageManager
        var app_installed: Boolean
        // getPackageInfo throws NameNotFoundException when the package is absent. Any other
        // outcome counts as installed.
        app_installed = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed
    }


    fun downLoadFile(
        video_prog: CircleProgressBar,
        img_dw: ImageView,
        img_done: ImageView,
        rl_down: LinearLayout,
        name: String,
        videoThumb: String
    ) {
        var progress: Float? = null
        // The download is dropped when permission is missing. Nothing here repeats it once the
        // grant arrives.
        if (ActivityCompat.checkSelfPermission(
                mContext!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                mContext!!,
                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
            return
        }
        // Same folder and name as the download target below, so a finished download is detected on
        // the next call.
        val file = File(
            Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.getResources()
                .getString(R.string.app_name), name
        )
        if (file.exists()) {
            video_prog.visibility = View.GONE
            img_done.visibility = View.VISIBLE
            img_dw.visibility = View.GONE
            rl_down.isClickable = false
        } else {
            AndroidNetworking.download(
                videoThumb,
                File(
                    Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.getResources()
                        .getString(R.string.app_name)
                ).absolutePath,
                name
            )
                .setTag("downloadTest")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener { bytesDownloaded, totalBytes ->
                    img_dw.visibility = View.GONE
                    img_done.visibility = View.GONE
                    video_prog.visibility = View.VISIBLE
                    // Gives a percentage: 512 of 2048 bytes gives 25.0. Float division with
                    // totalBytes 0 gives Infinity or NaN instead of throwing.
                    progress = bytesDownloaded * 100f / totalBytes
                    video_prog.setProgress(progress!!)
                }
                .startDownload(
                    DownLoadFileComplete(
                        video_prog, img_done, img_dw,
                        rl_down
                    )
                )
        }
    }


    fun downLoadFileAndShare(
        video_prog: CircleProgressBar,
        img_dw: ImageView,
        img_done: ImageView,
        rl_down: LinearLayout,
        fileName: String,
        videoThumb: String,
        caption: String,
        i: Int
    ) {
        var progress: Float? = null
        if (ActivityCompat.checkSelfPermission(
                mContext!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                mContext!!,
                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
            return
        }
        val file = File(
            Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.getResources()
                .getString(R.string.app_name), fileName
        )
        // When the file already exists, only the views are updated. Neither share route runs on
        // this path.
        if (file.exists()) {
            video_prog.visibility = View.GONE
            img_done.visibility = View.VISIBLE
            img_dw.visibility = View.GONE
            rl_down.isClickable = false
        } else {
            AndroidNetworking.download(
                videoThumb,
                File(
                    Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.getResources()
                        .getString(R.string.app_name)
                ).absolutePath,
                fileName
            )
                .setTag("downloadTest")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener { bytesDownloaded, totalBytes ->
                    img_dw.visibility = View.GONE
                    img_done.visibility = View.GONE
                    video_prog.visibility = View.VISIBLE
                    // Same percentage as in downLoadFile. 512 of 2048 bytes gives 25.0.
                    progress = bytesDownloaded * 100f / totalBytes
                    video_prog.setProgress(progress!!)
                }
                .startDownload(object : DownloadListener {
                    // Any value of i other than 1 or 2 only updates the views and shares nothing.
                    override fun onDownloadComplete() {

                        video_prog.visibility = View.GONE
                        img_done.visibility = View.VISIBLE
                        img_dw.visibility = View.GONE
                        rl_down.isClickable = false
                        // 1 shares through sharemsg, 2 through sharemsgALL
                        if (i == 1) {
                            sharemsg(
                                fileName,
                                video_prog,
                                img_dw,
                                img_done,
                                rl_down,
                                fileName,
                                videoThumb,
                                caption
                            )
                        } else if (i == 2) {
                            sharemsgALL(
                                fileName,
                                video_prog,
                                img_dw,
                                img_done,
                                rl_down,
                                fileName,
                                videoThumb,
                                caption
                            )
                        }
                    }

                    // On failure the views keep their progress state and no share is attempted.
                    override fun onError(anError: ANError) {
                    }
                })
        }
    }

    fun privew(actionHelp: ActionHelp, position: Int) {
        val intent = Intent(
            mContext,
            AllPreviewActivity::class.java
        )
        intent.putExtra("id", actionHelp.id)
        intent.putExtra("groupId", actionHelp.groupId)
        intent.putExtra("categoryId", actionHelp.categoryId)
        intent.putExtra("actionType", actionHelp.action)
        intent.putExtra("languageId", actionHelp.languageId)
        intent.putExtra("uploadedBy", actionHelp.uploadedBy)
        intent.putExtra("categoryName", actionHelp.categoryName)
        intent.putExtra("userName", actionHelp.userName)
        intent.putExtra("userImage", actionHelp.userImage)
        intent.putExtra("data", actionHelp.data)
        intent.putExtra("thumb", actionHelp.videoThumb)
        intent.putExtra("like", actionHelp.like)
        intent.putExtra("comment", actionHelp.comment)
        intent.putExtra("share", actionHelp.share)
        // status is cast to Serializable so the Serializable overload of putExtra is chosen.
        intent.putExtra("status", actionHelp.status as java.io.Serializable?)
        intent.putExtra("isLike", actionHelp.isLike)
        intent.putExtra("position", position)
        intent.putExtra("caption", actionHelp.caption)
        intent.putExtra("whereFrom", whereFrom)
        mContext!!.startActivity(intent)
    }

    fun privewVideo(actionHelp: ActionHelp, position: Int) {
        val aList: ArrayList<ActionHelp> = ArrayList()
        aList.clear()
        var pos = 0
        try {
            var count = 0
            // Position in the filtered list is 1-based: pos is set after count is incremented. For
            // actions [3, 1, 3, 3] where the tapped item is the third entry, aList holds 3 items
            // and pos is 2. If no id matches, pos stays 0.
            for (i in arrayList.indices) {
                // A non-ActionHelp element throws here. The finally block still launches the
                // screen with the items gathered so far, and then the exception propagates.
                val actHelp = arrayList[i] as ActionHelp
                if (actHelp.action == 3) {
                    aList.add(actHelp)
                    count++
                    if (actionHelp.id == actHelp.id) pos = count
                }
            }
        } finally {
            var categoryId = 0
            var uploaderId = 0
            // categoryId and uploaderId are filled only when tagyArray is empty. Otherwise both
            // are sent as 0.
            if (tagyArray.isEmpty()) {
                categoryId = actionHelp.categoryId
                // whereFrom 0 and 1 never pass an uploader id. Other sources pass the item's
                // uploadedBy.
                uploaderId =
                    if (whereFrom == 0 || whereFrom == 1) 0 else actionHelp.uploadedBy
            }
            val intent = Intent(
                mContext,
                FullVideoActivity::class.java
            )
            // The filtered list travels as a Serializable extra.
            intent.putExtra("list", aList as java.io.Serializable?)
            intent.putExtra("id", actionHelp.id)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("uploadedBy", uploaderId)
            intent.putExtra("posVideo", pos)
            intent.putExtra("whereFrom", whereFrom)
            mContext!!.startActivity(intent)
        }
    }

    fun setLike(position: Int, like: Boolean) {
        // Throws if the item at position is not an ActionHelp. The count moves by exactly one in
        // the direction of like.
        val help = arrayList[position] as ActionHelp
        help.isLike = like
        if (like) {
            help.like = help.like + 1
        } else {
            help.like = help.like - 1
        }
        // The liked position is stored before the row is redrawn.
        Utils(
            mContext
        ).setLastLikePositionFragment(position)
        // Only this row is rebound, so the new like count shows without refreshing the whole list.
        notifyItemChanged(position)
    }

    fun showAlert_Dialog(
        context: Context?,
        title: String,
        message: String,
        status: Boolean?
    ) {
        val dialog = CommonDialog(
            context!!, title,
            message, null, context.getString(R.string.okay), true
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With outside touches ignored, the dialog closes through its buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                dialog.dismiss()
            }

            override fun onNegativeButtonClick() {
                dialog.dismiss()
            }
        })
        // The transparent background lets the dialog's own layout define its visible shape.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun dialogDownloadShare(
        context: Context?,
        title: String,
        message: String,
        status: Boolean?,
        video_prog: CircleProgressBar,
        imgViewDownload: ImageView,
        img_done: ImageView,
        linearDownload: LinearLayout,
        fileName: String,
        data1: String,
        caption: String
    ) {
        val commonDialog = CommonDialog(
            context!!,
            title,
            message,
            context.getString(R.string.cancel),
            context.getString(R.string.download_share),
            false,
            false,
            true
        )
        commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With outside touches ignored, the user must choose cancel or download-and-share.
        commonDialog.setCanceledOnTouchOutside(false)
        commonDialog.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                commonDialog.dismiss()
                // Route 1 makes the completion callback share through sharemsg.
                downLoadFileAndShare(
                    video_prog,
                    imgViewDownload,
                    img_done,
                    linearDownload,
                    fileName,
                    data1,
                    caption,
                    1
                )
            }

            override fun onNegativeButtonClick() {
                commonDialog.dismiss()
            }
        })
        commonDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        commonDialog.show()
    }

    fun showAlert_DialogReport(
        context: Context?,
        title: String,
        message: String,
        actionHelp: ActionHelp,
        view: View
    ) {
        QuickAction.setDefaultTextColor(Color.BLACK)
        val actionItem =
            ActionItem(
                1,
                "Report",
                R.drawable.ic_report_black_24dp
            )
        actionItem.isSticky = false
        // Throws NullPointerException when context is null.
        val mQuickAction = QuickAction(context!!, QuickAction.VERTICAL)
        mQuickAction.addActionItem(actionItem)
        // The listener receives this item's ActionHelp, so the report refers to the tapped entry.
        mQuickAction.setOnActionItemClickListener(ShowAlertReportListener(context, actionHelp))
        mQuickAction.show(view)
    }


}
