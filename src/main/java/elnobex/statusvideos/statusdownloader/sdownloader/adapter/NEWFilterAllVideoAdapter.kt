/*
 * Feeds a RecyclerView of status posts held as ActionHelp objects. Each item's type and action
 * code pick one of six row layouts, and every row's buttons are wired to adapter methods through
 * listener objects. Binding the last row asks an OnLoadMoreListener for more data once, guarded by
 * isLoading until notifyDataChanged or notifyDataChangedNew resets it, while updateListItems swaps
 * the whole list through DiffUtil. Likes go to the API encrypted with Crypto and report back
 * through LikeCounter, and setLike changes the stored count and rebinds the row. Downloads and
 * shares work on per-item files in an app-named folder on external storage: a share reuses the
 * saved file or downloads it first with AndroidNetworking, taking its MIME type from the
 * adapter-wide type field that every bind rewrites.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.Manifest
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority as ANPriority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.orhanobut.logger.Logger
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import de.hdodenhof.circleimageview.CircleImageView
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.sdownloader.AllPreviewActivity
import elnobex.statusvideos.statusdownloader.sdownloader.CommentActivity
import elnobex.statusvideos.statusdownloader.sdownloader.FullVideoActivity
import elnobex.statusvideos.statusdownloader.sdownloader.OtherCategoryActivity
import elnobex.statusvideos.statusdownloader.sdownloader.UserPostActivity
import elnobex.statusvideos.statusdownloader.sdownloader.VideoLogin
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionDataDiffCallback
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.sdownloader.utils.MarginItemDecorator
import elnobex.statusvideos.statusdownloader.sdownloader.utils.readmoretextview.ReadMoreOption
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import elnobex.statusvideos.statusdownloader.shimmer.ShimmerFrameLayout
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.LikeCounter
import elnobex.statusvideos.statusdownloader.utils.PercentageCropImageView
import elnobex.statusvideos.statusdownloader.utils.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Random
import me.piruin.quickaction.ActionItem
import me.piruin.quickaction.QuickAction
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlTextView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response


// NEWFilterAllVideoAdapter, a RecyclerView adapter for status items: the adapter's state and
// accessors, the list update and load-more handling, view creation and binding by view type, the
// actions of a row (like, comment, preview, download, share, category, user, report) and the six
// view holders (trending, load, text, image, video, gif).
class NEWFilterAllVideoAdapter(context: Activity, var arrayList: ArrayList<Any>, var iw: Int, val trendingTags: ArrayList<Tags>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called at most once per load cycle from onBindViewHolder; while it is null the bind-time
     * trigger does nothing and isLoading stays false.
     */
    internal var loadMoreListener: OnLoadMoreListener? = null
    internal lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Set through setMoreDataAvailable by the caller; once false, binding the last row no longer
     * calls onLoadMore.
     */
    internal var isMoreDataAvailable = true
    /**
     * Set to true just before onLoadMore is called and reset to false only by notifyDataChanged or
     * notifyDataChangedNew, so a caller that loads a page must finish with one of those two, or no
     * later page will be requested.
     */
    internal var isLoading = false
    /**
     * This is the last bound position, logged by notifyDataChangedNew.
     */
    internal var mposition = 0
    /**
     * Retrofit interface built once from the activity in init; doLike sends its like request
     * through it.
     */
    private val mAPIService: ApiInterface
    /**
     * Assigned once in init from the non-null constructor parameter and never reassigned, which is
     * why the many !! uses on it in this class hold. It serves inflation, resources, Glide,
     * dialogs and every startActivity call.
     */
    val mContext: Activity?
    internal lateinit var call: Call<String>
    /**
     * Holds the image-height subscriptions created by ImageTypeViewHolder.bindData. clear() in
     * onDetachedFromRecyclerView disposes them but, unlike dispose(), leaves the container usable,
     * so binds after a later reattach can still add to it.
     */
    var compositeDisposable: CompositeDisposable
    /**
     * One value shared by the whole adapter: each text, image, video and GIF bind writes its MIME
     * type here, and every share method reads it for the intent type, so a share uses the value
     * written by the row bound most recently.
     */
    @JvmField var type = ""
    /**
     * Written next to type on each bind with a short label: text, image, video or gif.
     */
    @JvmField var typeName = ""
    /**
     * Opened in init under the name held in mypreference with MODE_PRIVATE, so the file is private
     * to this app.
     */
    internal var sharedpreferences: SharedPreferences
    /**
     * Asked for connectivity by doLike before any request is built; when it reports no connection
     * the user gets the error dialog instead.
     */
    internal var cd: ConnectionDetector
    /**
     * Copied from iw in init and forwarded in the comment, category, preview and video intents and
     * to LikeCounter; it also decides whether categoryRedirect (0, 2, 4) and userRedirectUser (0,
     * 1, 4) open anything.
     */
    var whereFrom = 0
    /**
     * Created once in init and shared by the image, video and GIF holders to attach read-more
     * handling to long captions.
     */
    private var readMoreOption: ReadMoreOption

    /**
     * mContext is assigned first because the preference, API, connection and read-more setup below
     * all read it.
     */
    init {
        mContext = context
        sharedpreferences = mContext!!.getSharedPreferences(mypreference, Context.MODE_PRIVATE)
        mAPIService = ApiUtils.getAPIService(context)
        cd = ConnectionDetector(context)
        whereFrom = iw
        compositeDisposable = CompositeDisposable()
        readMoreOption = KTUtils().textReadMore(mContext!!)
    }

    /**
     * Implemented by the host screen to fetch the next page; onBindViewHolder calls it when the
     * last row is bound and paging is allowed.
     */
    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    /**
     * Maps the value from getItemViewType to a layout. Anything not listed, including TYPE_LOAD
     * (5) and the -1 returned for an unknown status action, gets the shimmer load row; for example
     * a status item with action 5 inflates row_load_diff.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(mContext)

        return when {
            viewType == TEXT_TYPE -> TextTypeViewHolder(inflater.inflate(R.layout.activity_detail_text, parent, false))
            viewType == IMAGE_TYPE -> ImageTypeViewHolder(inflater.inflate(R.layout.activity_detail_image, parent, false))
            viewType == VIDEO_TYPE -> VideoTypeViewHolder(inflater.inflate(R.layout.activity_detail_video, parent, false))
            viewType == GIF_TYPE -> GifTypeViewHolder(inflater.inflate(R.layout.activity_detail_gif, parent, false))
            viewType == TRENDING -> TrendingListViewHolder(inflater.inflate(R.layout.trending_list_layout, parent, false))
            else -> LoadTypeViewHolder(inflater.inflate(R.layout.row_load_diff, parent, false))
        }
    }

    /**
     * Every item is cast to ActionHelp, so the list may hold only ActionHelp objects; any other
     * type throws ClassCastException here and in getItemViewType. The holder type decides which
     * bindData runs.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val actionHelp = arrayList[position] as ActionHelp
        // Picks one of img_0 to img_4 at random as the fallback avatar. Because it is drawn again
        // on every bind, a row whose user has no image may show a different avatar after it is
        // rebound; getIdentifier returns 0 when no drawable of that name exists.
        val drawableResourceId = mContext!!.resources.getIdentifier("img_" + Random().nextInt(5), "drawable", mContext!!.packageName)
        mposition = position

        // Paging trigger: with 20 items, binding position 19 satisfies 19 >= 20 - 1, and if more
        // data is available and no load is running, onLoadMore fires once. Later binds of the last
        // row are blocked by isLoading until the caller resets it.
        if ((position >= itemCount - 1) && isMoreDataAvailable && !isLoading) {
            if (loadMoreListener != null) {
                // isLoading is raised before the callback, so any bind that happens while the page
                // is being fetched finds it true and skips the trigger.
                isLoading = true
                loadMoreListener!!.onLoadMore()
            }
        }

        // A load row is bound only to start its shimmer, and is not tagged.
        if (holder is TextTypeViewHolder) {
            holder.bindData(actionHelp, drawableResourceId, position)
            holder.itemView.tag = position
        } else if (holder is ImageTypeViewHolder) {
            holder.bindData(actionHelp, drawableResourceId, position)
            holder.itemView.tag = position
        } else if (holder is VideoTypeViewHolder) {
            holder.bindData(actionHelp, drawableResourceId, position)
            holder.itemView.tag = position
        } else if (holder is GifTypeViewHolder) {
            holder.bindData(actionHelp, drawableResourceId, position)
            holder.itemView.tag = position
        } else if (holder is TrendingListViewHolder) {
            // The trending row takes no item data and shows only trendingTags, so the ActionHelp
            // read above is not passed to it.
            holder.bindData(drawableResourceId, position)
            holder.itemView.tag = position
        } else if (holder is LoadTypeViewHolder) {
            holder.bindData(actionHelp, drawableResourceId, position)
        }
    }

    /**
     * false stops the bind-time trigger from calling onLoadMore; true lets it resume once
     * isLoading is false again.
     */
    fun setMoreDataAvailable(moreDataAvailable: Boolean) {
        isMoreDataAvailable = moreDataAvailable
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    fun notifyDataChanged() {
        // The list is redrawn first and isLoading cleared afterwards, so the next bind of the last
        // row may ask for another page.
        notifyDataSetChanged()
        isLoading = false
    }

    /**
     * newSize appears only in the log line, together with mposition and isMoreDataAvailable; the
     * refresh itself does not depend on it.
     */
    fun notifyDataChangedNew(newSize: Int) {

        Logger.e("newSize->" + newSize + "\n\n" +
                "adapterSize:" + mposition + "\n\n" +
                "isMoreDataAvailable:" + isMoreDataAvailable)
        // Callers pass the list's new size after dropping the load row unannounced, so the whole
        // list is redrawn rather than a range inserted at mposition.
        notifyDataSetChanged()
        isLoading = false
    }

    /**
     * Replaces the whole list and lets DiffUtil work out insertions, removals, moves and changes.
     * It does not touch isLoading, so it does not stand in for notifyDataChanged after a paged
     * load.
     */
    fun updateListItems(items: List<Any>) {
        // The diff must be calculated before arrayList is cleared, because it compares the current
        // contents with items. Updates are dispatched only after the list holds the new items,
        // so bound views read the new data.
        val diffResult = DiffUtil.calculateDiff(ActionDataDiffCallback(arrayList, items))

        // items must be a different list object from arrayList: if the same instance were passed,
        // clear() would empty it before addAll copied anything back.
        arrayList.clear()
        arrayList.addAll(items)

        // Sends the computed insert, remove, move and change events to this adapter, which then
        // rebinds only the affected rows.
        diffResult.dispatchUpdatesTo(this)

    }

    /**
     * Null is accepted and turns paging off, since onBindViewHolder checks for a listener before
     * raising isLoading.
     */
    fun setLoadMoreListener(loadMoreListener: OnLoadMoreListener?) {
        this.loadMoreListener = loadMoreListener
    }

    // Non-status items get the load-more row; unknown status actions give -1
    override fun getItemViewType(position: Int): Int {
        val actionHelp = arrayList[position] as ActionHelp

        // The type comparison is an exact string match. A status item with, for example, action 5
        // reaches the else branch of the when and gets -1, while every item whose type is not
        // "status" gets TYPE_LOAD.
        if (actionHelp.type == "status") {
            when (actionHelp.action) {
                1 -> return TEXT_TYPE
                2 -> return IMAGE_TYPE
                3 -> return VIDEO_TYPE
                4 -> return GIF_TYPE
                // Action 6 maps to the trending row, which shows the adapter-wide trendingTags
                // rather than the item's own data.
                6 -> return TRENDING
                else -> return -1
            }
        } else {
            return TYPE_LOAD
        }
    }

    /**
     * The count includes load rows, so the paging check in onBindViewHolder treats a trailing load
     * row as the last position.
     */
    override fun getItemCount(): Int {
        return arrayList.size
    }


    /**
     * Downloads and decodes the image synchronously through Glide and returns its pixel height,
     * blocking the calling thread; Glide does not allow waiting on this future from the main
     * thread.
     */
    fun getHeight(urll: String): Int {
        return try {
            val resource: Bitmap = GlideApp.with(mContext!!)
                    .asBitmap()
                    .load(urll)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit()
                    .get()

            // With no size given, submit() requests the original size, so this is the image's full
            // pixel height.
            resource.height

        } catch (e: Exception) {
            // Any failure, such as a bad URL, a network error or an interrupted wait, returns 400
            // instead of throwing.
            400
        }

    }


    /**
     * Clearing the disposables here drops height lookups still in flight, so their callbacks
     * cannot reach holders of a RecyclerView that no longer uses this adapter.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        compositeDisposable.clear()
    }

    /**
     * A stored registration id that is null or non-zero counts as signed in and opens
     * CommentActivity with the item id, whereFrom and the adapter position; only an id equal to 0
     * sends the user to VideoLogin.
     */
    fun doComment(actionHelp: ActionHelp, position: Int) {
        val regId = Utils(mContext).getRegIdVdo()
        if (regId == null || regId != 0) {
            val intent = Intent()
            intent.component = ComponentName(mContext, CommentActivity::class.java)
            intent.putExtra("generalInfoId", actionHelp.id)
            intent.putExtra("whereFrom", whereFrom)
            intent.putExtra("position", position)
            mContext!!.startActivity(intent)
        } else {
            val intent = Intent(mContext, VideoLogin::class.java)
            mContext!!.startActivity(intent)
        }
    }

    /**
     * Gives recycleviewTags a new horizontal LinearLayoutManager and a TagListAdapter over
     * actionHelp.tagList; a null tag list leaves the RecyclerView with no adapter, so no tags are
     * shown.
     */
    private fun tagData(layoutManagerlang: LinearLayoutManager, tagListAdapter: TagListAdapter, actionHelp: ActionHelp, recycleviewTags: RecyclerView) {
        val lnrLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        val tagList = actionHelp.tagList
        val actionTagListAdapter = if (tagList != null) {
            TagListAdapter(mContext!!, tagList)
        } else null

        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip relaying out its parent when the tags change.
        recycleviewTags.setHasFixedSize(true)
        recycleviewTags.layoutManager = lnrLayoutManager
        recycleviewTags.adapter = actionTagListAdapter
    }

    /**
     * Also written from every bindData, so a value set here lasts only until the next row is
     * bound.
     */
    fun setType(type: String) {
        this.type = type
    }

    fun setTypeName(typeName: String) {
        this.typeName = typeName
    }

    /**
     * Sends a like toggle for one item. Users with registration id 0 go to VideoLogin; otherwise,
     * when online, the item id and registration id are sent as JSON encrypted by Crypto.Encrypt,
     * and the decrypted reply's status flag chooses the icon and the LikeCounter call. imgLike and
     * txtLike are the row's views captured at click time.
     */
    fun doLike(actionHelp: ActionHelp, position: Int, imgLike: ImageView, txtLike: TextView) {
        val regIdVdo = Utils(mContext).regIdVdo
        // A registration id of 0 means the user is not logged in
        if (regIdVdo != null && regIdVdo.toInt() == 0) {
            val intent = Intent(mContext, VideoLogin::class.java)
            mContext!!.startActivity(intent)
        } else {
            // Offline users get the error dialog and no request is made.
            if (cd.isConnectingToInternet) {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("generalInfoId", actionHelp.id)
                    jsonObject.put("regId", Utils(mContext!!).regIdVdo!!.toInt())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                var body: RequestBody? = null
                try {
                    // The JSON text is encrypted whole and sent as the body with a JSON media
                    // type; if Encrypt throws, the exception is printed and body stays null when
                    // passed to likeByUser.
                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            Crypto.Encrypt(jsonObject.toString(), mContext))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Each like reassigns the adapter's shared call field, so it refers to the latest
                // like request only.
                call = mAPIService!!.likeByUser(body)
                // Retrofit on Android runs these callbacks on the main thread, which is why the
                // row views and dialogs can be updated directly inside them.
                call.enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        // The response arrives asynchronously. This check also lets mContext be
                        // used without !! inside the branch, because it is a val.
                        if (mContext != null) {
                            if (response.code() == 200) {
                                // The reply body is encrypted text; it is decrypted before being
                                // parsed as JSON.
                                val myResponse = response.body()!!.toString()
                                try {
                                    var jsonObject: JSONObject? = null
                                    try {
                                        jsonObject = JSONObject(Crypto.Decrypt(myResponse, mContext))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    // Reply status true means the item is now liked: LikeCounter
                                    // gets true with whereFrom, position and the item id, and the
                                    // liked icon is shown. False does the same with false and the
                                    // unlike icon. Both set the text from actionHelp.like as it
                                    // stands when the reply arrives.
                                    if (jsonObject!!.getBoolean("status")) {
                                        LikeCounter(mContext, whereFrom, position, true, actionHelp.id)
                                        imgLike.setImageResource(R.drawable.vc_like)
                                        txtLike.text = Common.numberCalculation(actionHelp.like)
                                    } else {
                                        LikeCounter(mContext, whereFrom, position, false, actionHelp.id)
                                        imgLike.setImageResource(R.drawable.vc_unlike)
                                        txtLike.text = Common.numberCalculation(actionHelp.like)
                                    }

                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                            } else if (response.code() == 404) {
                                showAlert_Dialog(this@NEWFilterAllVideoAdapter.mContext, mContext.getString(R.string.something_wrong), mContext.getString(R.string.check_internet_try_later), false)
                            } else {
                                try {
                                    // The error body is parsed only as a check: when it is valid
                                    // JSON the dialog is shown, and when parsing throws, the
                                    // dialog line is skipped and only the stack trace is printed.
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

                    // Reached for transport failures such as a timeout or no connection, and for
                    // failures converting the response; the user sees the generic dialog.
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        showAlert_Dialog(this@NEWFilterAllVideoAdapter.mContext, mContext!!.getString(R.string.something_wrong), mContext.getString(R.string.check_internet_try_later), false)
                    }
                })

            } else {
                showAlert_Dialog(mContext, mContext!!.getString(R.string.something_wrong), mContext.getString(R.string.check_internet_try_later), false)
            }
        }

    }

    /**
     * Opens the category screen only when whereFrom is 0, 2 or 4, passing the category id, image
     * and name with uploadedBy 0; other values only log. FLAG_ACTIVITY_REORDER_TO_FRONT brings an
     * existing OtherCategoryActivity in the task to the front instead of starting a second one.
     */
    fun categoryRedirect(actionHelp: ActionHelp) {
        if (whereFrom == 0 || whereFrom == 2 || whereFrom == 4) {
            Log.e("ssss", "sssssssss")
            val intent = Intent(mContext, OtherCategoryActivity::class.java)
            intent.putExtra("categoryId", actionHelp.categoryId)
            intent.putExtra("categoryImage", actionHelp.categoryImage)
            intent.putExtra("categoryName", actionHelp.categoryName)
            intent.putExtra("uploadedBy", 0)
            intent.putExtra("whereFrom", whereFrom)
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            mContext!!.startActivity(intent)
        } else {
            Log.e("ssss", "eeeeeeeeeeeeeeeeeeee")
        }
    }

    fun userRedirectUser(actionHelp: ActionHelp) {
        // Opens UserPostActivity for whereFrom 0, 1 or 4. The user's image and name travel under
        // the categoryImage and categoryName keys with categoryId 0, and whereFrom is sent as 0
        // whatever this adapter's value is.
        if (whereFrom == 0 || whereFrom == 1 || whereFrom == 4) {
            val intent = Intent(mContext, UserPostActivity::class.java)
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
     * Shares text only. Example: caption "" and data "Hello" give "Hello \n\n", then the app line
     * (which already ends in a newline), "\n\n" and the share URL; a non-empty caption goes first,
     * followed by " \n" and the data.
     */
    fun sharemsgT(data: String, caption: String) {
        val packageManager = mContext!!.packageManager
        // The launch intent only tests whether com.whatsapp is installed;
        // getLaunchIntentForPackage returns null when it is not.
        val i = packageManager.getLaunchIntentForPackage("com.whatsapp")

        val share = mContext.getString(R.string.download_app_status_daily) + "\n"
        val share_url = mContext.getString(R.string.share_url)
        val link: String

        link = if (caption.length == 0)
            data + " \n\n" + share + "\n\n" + share_url
        else
            caption + " \n" + data + " \n\n" + share + " \n\n" + share_url

        // With the package present, the send intent is pinned to it with setPackage; otherwise a
        // plain ACTION_SEND is started and the system picks or offers a handler.
        if (i != null) {
            val whatsappIntent = Intent()
            whatsappIntent.action = Intent.ACTION_SEND
            whatsappIntent.setPackage("com.whatsapp")
            // The MIME type comes from the shared type field rather than from this row.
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
        // Shares a saved media file with the caption, the app line and the share URL, but not the
        // item data. FileName names the file to look for and fileName the file to download;
        // downLoadFileAndShare passes the same value for both.
        val packageManager = mContext!!.packageManager
        val i = packageManager.getLaunchIntentForPackage("com.whatsapp")

        val share = mContext.getString(R.string.download_app_status_daily) + "\n"
        val share_url = mContext.getString(R.string.share_url)
        val link: String

        link = if (caption.length == 0)
            share + " \n\n" + share_url
        else
            caption + " \n\n" + share + " \n\n" + share_url

        // Without write permission the request dialog is raised with request code 1 and the method
        // returns; nothing is shared, so the user has to tap again after granting.
        if (ActivityCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext,
                    arrayOf<String>(WRITE_EXTERNAL_STORAGE),
                    1)
            return
        } else {
            if (i != null) {
                // The path is the external storage root, then a folder named by the app_name
                // string, then FileName.
                val file = File(Environment.getExternalStorageDirectory()
                        .toString() + "/" + mContext.resources.getString(R.string.app_name), FileName)
                if (file.exists()) {
                    // FileProvider builds a content URI under the authority packageName +
                    // ".provider", which must match a provider declared in the manifest with a
                    // path covering this folder, or getUriForFile throws IllegalArgumentException.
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
                    // A missing file is downloaded first; on completion downLoadFileAndShare calls
                    // sharemsg again with mode 1, and this time the exists check passes and the
                    // share goes out.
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
     * Like sharemsgT but with no package check: it starts a plain ACTION_SEND with the same
     * message layout.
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


    /**
     * Shares a saved file through a plain ACTION_SEND with no package pinned, downloading it first
     * when missing; the download then calls back here through mode 2.
     */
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
        // Example: caption "Nice" gives "Nice \n\n", the app line with its own trailing newline, "
        // \n\n" and the share URL; an empty caption drops the first part.
        strShareMessage = if (caption.isEmpty()) {
            "$strShareMessage \n\n$string"
        } else {
            "$caption \n\n$strShareMessage \n\n$string"
        }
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
        // Looks for name in the app folder on external storage, while fileName is the name handed
        // to the download.
        val file = File(
            Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.getResources()
                .getString(R.string.app_name), name
        )
        if (file.exists()) {
            val uri = FileProvider.getUriForFile(
                mContext!!,
                mContext!!.getPackageName() + ".provider",
                file
            )
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = type
            shareIntent.putExtra(Intent.EXTRA_TEXT, strShareMessage)
            shareIntent.putExtra(
                Intent.EXTRA_TITLE,
                mContext!!.getResources().getString(R.string.app_name)
            )
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            mContext!!.startActivity(shareIntent)
        } else {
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

    /**
     * Returns whether the package named by uri is installed: getPackageInfo throws
     * NameNotFoundException for an unknown package, which becomes false.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = mContext!!.packageManager
        var app_installed: Boolean
        app_installed = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed
    }


    /**
     * Saves one media file into the app folder on external storage. An existing file only puts the
     * row into its done state (tick shown, ring and download icon hidden, button not clickable);
     * otherwise AndroidNetworking fetches videoThumb into that folder under name, and
     * FileDownloadListener receives the result along with the same views.
     */
    fun downLoadFile(
        video_prog: CircleProgressBar,
        img_dw: ImageView,
        img_done: ImageView,
        rl_down: LinearLayout,
        name: String,
        videoThumb: String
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
            // After requesting permission the method stops; nothing here restarts the download
            // once the user grants it.
            return
        }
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
            // Both download methods use the tag "downloadTest", so cancelling by that tag would
            // stop downloads started by either.
            AndroidNetworking.download(
                videoThumb,
                File(
                    Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.getResources()
                        .getString(R.string.app_name)
                ).absolutePath,
                name
            )
                .setTag("downloadTest")
                .setPriority(ANPriority.MEDIUM)
                .build()
                .setDownloadProgressListener { bytesDownloaded, totalBytes ->
                    img_dw.visibility = View.GONE
                    // Each progress event hides both icons and shows the ring, so while bytes
                    // arrive the row shows only the ring.
                    img_done.visibility = View.GONE
                    video_prog.visibility = View.VISIBLE
                    // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25.0 for the ring. The
                    // 100f makes this float division, so progress under one percent is not
                    // truncated to 0.
                    progress = bytesDownloaded * 100f / totalBytes
                    video_prog.setProgress(progress!!)
                }
                .startDownload(
                    FileDownloadListener(
                        video_prog, img_done, img_dw,
                        rl_down
                    )
                )
        }
    }


    /**
     * Same download as downLoadFile, followed by a share on completion: i = 1 shares through
     * sharemsg, i = 2 through sharemsgALL, and any other value only marks the row done. If the
     * file already exists, the row is marked done and no share is started.
     */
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
                .setPriority(ANPriority.MEDIUM)
                .build()
                .setDownloadProgressListener { bytesDownloaded, totalBytes ->
                    img_dw.visibility = View.GONE
                    img_done.visibility = View.GONE
                    video_prog.visibility = View.VISIBLE
                    progress = bytesDownloaded * 100f / totalBytes
                    video_prog.setProgress(progress!!)
                }
                .startDownload(object : DownloadListener {
                    // The row gets its done state before the share method runs, and that method
                    // then finds the file through its exists check.
                    override fun onDownloadComplete() {

                        video_prog.visibility = View.GONE
                        img_done.visibility = View.VISIBLE
                        img_dw.visibility = View.GONE
                        rl_down.isClickable = false
                        // 1 shares through sharemsg, 2 through sharemsgALL
                        if (i == 1) {
                            // fileName fills both name slots, so the exists check in sharemsg
                            // looks for exactly the file just saved.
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

                    // On failure the ring is hidden, the download icon shown again and the user
                    // told; no share is attempted.
                    override fun onError(anError: ANError) {
                        video_prog.visibility = View.GONE
                        img_dw.visibility = View.VISIBLE
                        Toast.makeText(mContext, R.string.something_wrong, Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }

    /**
     * Opens a detail screen for one item, AllPreviewActivity unless another class is passed,
     * copying most ActionHelp fields into extras along with the position and whereFrom.
     */
    fun privew(actionHelp: ActionHelp, position: Int, preview: Class<*> = AllPreviewActivity::class.java) {
        val intent = Intent(
            mContext,
            preview
        )
        intent.putExtra("id", actionHelp.id)
        intent.putExtra("groupId", actionHelp.groupId)
        intent.putExtra("categoryId", actionHelp.categoryId)
        intent.putExtra("actionType", actionHelp.action)
        intent.putExtra("languageId", actionHelp.languageId)
        intent.putExtra("uploadedBy", actionHelp.uploadedBy)
        intent.putExtra("categoryName", actionHelp.categoryName)
        intent.putExtra("userName", actionHelp.userName)
        intent.putExtra("UserStatus", actionHelp.userStatus)
        intent.putExtra("userImage", actionHelp.userImage)
        intent.putExtra("data", actionHelp.data)
        intent.putExtra("thumb", actionHelp.videoThumb)
        intent.putExtra("like", actionHelp.like)
        intent.putExtra("comment", actionHelp.comment)
        intent.putExtra("share", actionHelp.share)
        // status is passed as a Serializable extra, so a non-null value must implement
        // java.io.Serializable or the cast throws ClassCastException.
        intent.putExtra("status", actionHelp.status as java.io.Serializable?)
        intent.putExtra("isLike", actionHelp.isLike)
        intent.putExtra("position", position)
        intent.putExtra("caption", actionHelp.caption)
        intent.putExtra("whereFrom", whereFrom)
        mContext!!.startActivity(intent)
    }

    /**
     * Collects every video item (action 3) in adapter order and opens FullVideoActivity on the
     * tapped one. pos is 1-based: for video A, a text item and video B, tapping B gives aList [A,
     * B] and posVideo 2, while an id that matches nothing leaves pos 0.
     */
    fun privewVideo(actionHelp: ActionHelp, position: Int) {
        val aList: ArrayList<ActionHelp> = ArrayList()
        aList.clear()
        var pos = 0
        try {
            var count = 0
            for (i in arrayList.indices) {
                val actHelp = arrayList[i] as ActionHelp
                if (actHelp.action == 3) {
                    aList.add(actHelp)
                    // count is raised before the id comparison, which is why the stored position
                    // starts at 1 rather than 0.
                    count++
                    if (actionHelp.id == actHelp.id) pos = count
                }
            }
        } finally {
            // Because this runs in finally, the intent is still started if the loop throws
            // partway, for example on a non-ActionHelp item, carrying the videos collected so far;
            // the exception then propagates after startActivity.
            var categoryId = 0
            var uploaderId = 0
            // categoryId and uploaderId are filled only when trendingTags is empty. Otherwise both
            // are sent as 0.
            if (trendingTags.isNullOrEmpty()) {
                categoryId = actionHelp.categoryId
                // For whereFrom 0 or 1 the uploader id stays 0 even when there are no trending
                // tags; other sources send the item's uploadedBy.
                uploaderId =
                    if (whereFrom == 0 || whereFrom == 1) 0 else actionHelp.uploadedBy
            }
            val intent = Intent(
                mContext,
                FullVideoActivity::class.java
            )
            // The ArrayList travels as a Serializable extra, so every ActionHelp in it is
            // serialized into the intent and has to be serializable for the intent to be
            // delivered.
            intent.putExtra("list", aList as java.io.Serializable?)
            intent.putExtra("id", actionHelp.id)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("uploadedBy", uploaderId)
            intent.putExtra("posVideo", pos)
            intent.putExtra("whereFrom", whereFrom)
            mContext!!.startActivity(intent)
        }
    }

    /**
     * Applies a like change to the stored item: true adds one to like, false subtracts one, and
     * isLike takes the new value, so like 10 with true becomes 11. The position is saved through
     * Utils, and notifyItemChanged rebinds only that row so it shows the new count and icon.
     */
    fun setLike(position: Int, like: Boolean) {
        val help = arrayList[position] as ActionHelp
        help.isLike = like
        if (like) {
            help.like = help.like + 1
        } else {
            help.like = help.like - 1
        }
        Utils(
            mContext
        ).setLastLikePositionFragment(position)
        notifyItemChanged(position)
    }

    /**
     * Shows a dialog with the given title and message and an okay button; either button callback
     * only dismisses it. context!! throws NullPointerException when null is passed.
     */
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
        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                dialog.dismiss()
            }

            override fun onNegativeButtonClick() {
                dialog.dismiss()
            }
        })
        // A transparent window background lets the dialog's own layout draw its shape without the
        // default frame behind it.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * Asks whether to download and share. The positive button dismisses the dialog and starts
     * downLoadFileAndShare in mode 1, so a finished download goes on to sharemsg; the cancel
     * button only dismisses.
     */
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
        commonDialog.setCanceledOnTouchOutside(false)
        commonDialog.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                commonDialog.dismiss()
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

    /**
     * Shows a one-item popup anchored to the given view with a Report entry whose id is 1; picking
     * it hands context and actionHelp to ReportItemClickListener.
     */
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
        val mQuickAction = QuickAction(context!!, QuickAction.VERTICAL)
        mQuickAction.addActionItem(actionItem)
        mQuickAction.setOnActionItemClickListener(ReportItemClickListener(context, actionHelp))
        mQuickAction.show(view)
    }

    /**
     * Row that lays trendingTags out with a flow layout; it reads no per-item data.
     */
    inner class TrendingListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var flowLayoutManager: FlowLayoutManager
        private var layoutManagerlang: LinearLayoutManager? = null
        private var trendingListAdapter: TrendingListAdapter? = null
        var txtChangeLanguage: TextView = itemView.findViewById(R.id.txtChangeLanguage)
        var recycleviewTrending: RecyclerView = itemView.findViewById(R.id.recycleviewTrending)

        internal fun bindData(id: Int, position: Int) {
            // A new FlowLayoutManager with auto-measure on is made each bind, letting the nested
            // list size itself to its wrapped rows.
            flowLayoutManager = FlowLayoutManager()
            flowLayoutManager.setAutoMeasureEnabled(true)
            // When trendingTags is null, let skips the block, the adapter stays null, and the line
            // below detaches any earlier adapter. mContext!! is only evaluated when tags exist,
            // and it throws if the activity reference is null.
            trendingListAdapter = trendingTags?.let { TrendingListAdapter(mContext!!, it) }
            recycleviewTrending.setHasFixedSize(true)
            // With no item animator, the tag chips do not animate when the adapter is replaced on
            // rebind.
            recycleviewTrending.itemAnimator = null
            // Only attach the margin decoration once per recycled view
            if (recycleviewTrending.itemDecorationCount == 0) {
                recycleviewTrending.removeItemDecoration(MarginItemDecorator())
                recycleviewTrending.addItemDecoration(MarginItemDecorator())
            }
            recycleviewTrending.layoutManager = flowLayoutManager
            recycleviewTrending.adapter = trendingListAdapter
        }
    }

    /**
     * Placeholder row used for TYPE_LOAD and for any view type onCreateViewHolder does not list.
     */
    inner class LoadTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var shimmer_view_container: ShimmerFrameLayout

        init {
            shimmer_view_container = itemView.findViewById(R.id.shimmer_view_container)
        }

        internal fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            // Only starts the shimmer; the item, avatar id and position passed in are not read.
            shimmer_view_container.startShimmer()
        }
    }

    /**
     * Row for action 1, text posts. bindData fills the user header, tags, category and counts,
     * then attaches one listener object per button, each built with this holder.
     */
    inner class TextTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Exposes the enclosing adapter to the listener objects that receive this holder.
         */
        val adapter get() = this@NEWFilterAllVideoAdapter
        internal var user_layout: LinearLayout
        internal var imgUser:CircleImageView
        internal var txtUserFullName: TextView
        internal var textUserStatus: TextView
        internal var txtUserName: TextView
        internal var imgMore:ImageView
        internal var follow: TextView
        internal var relativeCatName: RelativeLayout
        internal var imgCatIcon:CircleImageView
        internal var txtCatName: TextView
        internal var relativeContent: RelativeLayout
        internal var txtText: HtmlTextView
        internal var linearDownload: LinearLayout
        internal var imgViewDownload: ImageView
        internal var txtViewd: TextView
        internal var video_prog: CircleProgressBar
        internal var img_done: ImageView
        internal var linearWhatsApp: LinearLayout
        internal var linearAllShare: LinearLayout
        internal var imgWhatsApp: ImageView
        internal var txtWhatsApp: TextView
        internal var linearLike: LinearLayout
        internal var imgLike: ImageView
        internal var txtLike: TextView
        internal var linearComment: LinearLayout
        internal var imgComment: ImageView
        internal var txtComment: TextView
        /**
         * These two remain null in the text row; init does not look them up.
         */
        internal var imgViewd: ImageView? = null
        internal var linearViewd: LinearLayout? = null
        internal var recycleviewTags: RecyclerView = itemView.findViewById(R.id.recycleviewTags)
        private var tagListAdapter: TagListAdapter? = null
        lateinit var layoutManagerlang: LinearLayoutManager

        init {
            user_layout = itemView.findViewById(R.id.user_layout)
            imgUser = itemView.findViewById(R.id.imgUser)
            txtUserFullName = itemView.findViewById(R.id.txtUserFullName)
            textUserStatus = itemView.findViewById(R.id.textUserStatus)
            txtUserName = itemView.findViewById(R.id.txtUserName)
            imgMore = itemView.findViewById(R.id.imgMore)
            follow = itemView.findViewById(R.id.follow)
            relativeCatName = itemView.findViewById(R.id.relativeCatName)
            imgCatIcon = itemView.findViewById(R.id.imgCatIcon)
            txtCatName = itemView.findViewById(R.id.txtCatName)
            relativeContent = itemView.findViewById(R.id.relativeContent)
            txtText = itemView.findViewById(R.id.txtText)
            linearDownload = itemView.findViewById(R.id.linearDownload)
            imgViewDownload = itemView.findViewById(R.id.imgViewDownload)
            txtViewd = itemView.findViewById(R.id.txtViewd)
            video_prog = itemView.findViewById(R.id.video_prog)
            img_done = itemView.findViewById(R.id.img_done)
            linearWhatsApp = itemView.findViewById(R.id.linearWhatsApp)
            linearAllShare = itemView.findViewById(R.id.linearAllShare)
            imgWhatsApp = itemView.findViewById(R.id.imgWhatsApp)
            txtWhatsApp = itemView.findViewById(R.id.txtWhatsApp)
            linearLike = itemView.findViewById(R.id.linearLike)
            imgLike = itemView.findViewById(R.id.imgLike)
            txtLike = itemView.findViewById(R.id.txtLike)
            linearComment = itemView.findViewById(R.id.linearComment)
            imgComment = itemView.findViewById(R.id.imgComment)
            txtComment = itemView.findViewById(R.id.txtComment)
        }

        internal fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {

            // Each bind gives the tag list a new horizontal manager and an adapter over this
            // item's tags, replacing those left from the item the holder showed before.
            layoutManagerlang = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            tagListAdapter = actionHelp.tagList?.let { TagListAdapter(mContext!!, it) }
            recycleviewTags.setHasFixedSize(true)
            recycleviewTags.layoutManager = layoutManagerlang
            recycleviewTags.adapter = tagListAdapter

            // The share button shows the com.whatsapp icon when that package is installed and a
            // generic share icon otherwise.
            if (appInstalledOrNot("com.whatsapp")) {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.vc_whatsapp))
            } else {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.video_share))
            }

            // The random avatar is set first so a recycled row does not keep the previous user's
            // picture while Glide loads.
            imgUser.setImageResource(id)
            // For text posts the download button shows a copy icon and is wired to
            // CopyTextListener instead of a file download.
            imgViewDownload.setImageResource(R.drawable.ic_copy)
            relativeContent.setBackgroundColor(KTUtils.color())

            txtUserFullName.text = actionHelp.userName
            textUserStatus.text = actionHelp.userStatus
            txtText.text = actionHelp.data
            txtCatName.text = actionHelp.categoryName

            // The viewed counter in this row is set to the constant 0.
            txtViewd.text = 0.toString()
            txtWhatsApp.text = actionHelp.share.toString()
            txtLike.text = Common.numberCalculation(actionHelp.like)

            // A stored id of 0 means signed out, so the unlike icon is shown whatever isLike says;
            // a null id is unequal to 0 and falls through to the isLike check.
            if (Utils(mContext).getRegIdVdo() == 0) {
                imgLike.setImageResource(R.drawable.vc_unlike)
            } else {
                if (!actionHelp.isLike) {
                    imgLike.setImageResource(R.drawable.vc_unlike)
                } else {
                    imgLike.setImageResource(R.drawable.vc_like)
                }
            }

            linearLike.setOnClickListener(LikeListener(this, actionHelp, position))

            txtComment.text = Common.numberCalculation(actionHelp.comment)
            linearComment.setOnClickListener(CommentListener(this, actionHelp, position))
            relativeContent.setOnClickListener(ContentListener(this, actionHelp, position))

            // Text rows set the shared type to text/plain, which the share methods then read.
            setType("text/plain")
            setTypeName("text")
            linearWhatsApp.setOnClickListener(TextTypeShareClick(this, actionHelp))
            linearAllShare.setOnClickListener(AllShareListener(this, actionHelp))
            relativeCatName.setOnClickListener(CatNameListener(this, actionHelp))
            linearDownload.setOnClickListener(CopyTextListener(this, actionHelp))

            // Without a user image the random avatar stays; otherwise Glide loads it with that
            // avatar as both placeholder and error image, so a failed load falls back to the same
            // picture.
            if (actionHelp.userImage.isNullOrEmpty()) {
                imgUser.setImageResource(id)
            } else {

                GlideApp.with(mContext!!)
                    .load(MyImageModel(actionHelp.userImage))
                    .placeholder(id)
                    .error(id)
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgUser)
            }

            user_layout.setOnClickListener(TextTypeRedirectClick(this, actionHelp))
            imgMore.setOnClickListener(TextTypeSpamReportClick(this, actionHelp))

            // The follow button is hidden for users already followed; its click goes to the same
            // redirect listener as the user header.
            if (actionHelp.isFollow) {
                follow.beGone()
            } else {
                follow.beVisible()
            }

            follow.setOnClickListener(TextTypeRedirectClick(this, actionHelp))
        }
    }

    /**
     * Row for action 2, image posts. It sizes the main image from the picture's measured height
     * through an Rx chain before loading it, which the other content rows do not.
     */
    inner class ImageTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NEWFilterAllVideoAdapter

        /**
         * All lateinit fields here are assigned in init, so they are ready before bindData runs.
         */
        lateinit var recycleviewTags: RecyclerView
        lateinit var layoutManagerlang: LinearLayoutManager
        var tagListAdapter: TagListAdapter? = null
        internal lateinit var user_layout: LinearLayout
        internal lateinit var imgUser: CircleImageView
        internal lateinit var txtUserFullName: TextView
        internal lateinit var textUserStatus: TextView
        internal lateinit var txtUserName: TextView
        internal lateinit var imgMore: ImageView
        internal lateinit var follow: TextView
        internal lateinit var relativeCatName: RelativeLayout
        private lateinit var imgCatIcon: CircleImageView
        private lateinit var txtCatName: TextView

        private lateinit var relativeContent: RelativeLayout
        private lateinit var txtText: HtmlTextView
        internal lateinit var imgMainImage: PercentageCropImageView
        internal lateinit var linearDownload: LinearLayout
        internal lateinit var imgViewDownload: ImageView

        private lateinit var txtViewd: TextView
        internal lateinit var video_prog: CircleProgressBar
        internal lateinit var img_done: ImageView
        private lateinit var linearWhatsApp: LinearLayout
        private lateinit var linearAllShare: LinearLayout
        private lateinit var imgWhatsApp: ImageView
        private lateinit var txtWhatsApp: TextView

        private lateinit var linearLike: LinearLayout
        internal lateinit var imgLike: ImageView
        internal lateinit var txtLike: TextView
        private lateinit var linearComment: LinearLayout
        private lateinit var imgComment: ImageView
        private lateinit var txtComment: TextView

        private lateinit var captionlayout: LinearLayout
        private lateinit var txtCaption: TextView

        private lateinit var relativeImage: RelativeLayout
        internal lateinit var mainBottomRelative: RelativeLayout

        init {

            recycleviewTags = itemView.findViewById(R.id.recycleviewTags)
            user_layout = itemView.findViewById(R.id.user_layout)
            imgUser = itemView.findViewById(R.id.imgUser)
            txtUserFullName = itemView.findViewById(R.id.txtUserFullName)
            textUserStatus = itemView.findViewById(R.id.textUserStatus)
            txtUserName = itemView.findViewById(R.id.txtUserName)
            imgMore = itemView.findViewById(R.id.imgMore)
            follow = itemView.findViewById(R.id.follow)
            relativeCatName = itemView.findViewById(R.id.relativeCatName)
            imgCatIcon = itemView.findViewById(R.id.imgCatIcon)
            txtCatName = itemView.findViewById(R.id.txtCatName)
            relativeContent = itemView.findViewById(R.id.relativeContent)
            txtText = itemView.findViewById(R.id.txtText)
            imgMainImage = itemView.findViewById(R.id.imgMainImage)
            linearDownload = itemView.findViewById(R.id.linearDownload)
            imgViewDownload = itemView.findViewById(R.id.imgViewDownload)
            txtViewd = itemView.findViewById(R.id.txtViewd)
            video_prog = itemView.findViewById(R.id.video_prog)
            img_done = itemView.findViewById(R.id.img_done)
            linearWhatsApp = itemView.findViewById(R.id.linearWhatsApp)
            linearAllShare = itemView.findViewById(R.id.linearAllShare)
            imgWhatsApp = itemView.findViewById(R.id.imgWhatsApp)
            txtWhatsApp = itemView.findViewById(R.id.txtWhatsApp)
            linearLike = itemView.findViewById(R.id.linearLike)
            imgLike = itemView.findViewById(R.id.imgLike)
            txtLike = itemView.findViewById(R.id.txtLike)
            linearComment = itemView.findViewById(R.id.linearComment)
            imgComment = itemView.findViewById(R.id.imgComment)
            txtComment = itemView.findViewById(R.id.txtComment)
            captionlayout = itemView.findViewById(R.id.captionlayout)
            txtCaption = itemView.findViewById(R.id.txtCaption)
            relativeImage = itemView.findViewById(R.id.relativeImage)
            mainBottomRelative = itemView.findViewById(R.id.mainBottomRelative)
        }

        internal fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            // As in the other rows, each bind builds a new tag manager and adapter, and a null tag
            // list leaves no adapter.
            layoutManagerlang = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            tagListAdapter = actionHelp.tagList?.let { TagListAdapter(mContext!!, it) }
            recycleviewTags.setHasFixedSize(true)
            recycleviewTags.layoutManager = layoutManagerlang
            recycleviewTags.adapter = tagListAdapter

            if (appInstalledOrNot("com.whatsapp")) {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.vc_whatsapp))
            } else {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.video_share))
            }

            // A null or empty caption hides the caption block; otherwise readMoreOption puts the
            // caption into txtCaption with its read-more handling.
            if (actionHelp.caption.isNullOrEmpty()) {
                captionlayout.visibility = View.GONE
            } else {
                captionlayout.visibility = View.VISIBLE
                readMoreOption.addReadMoreTo(txtCaption, actionHelp.caption)
            }

            imgUser.setImageResource(id)
            txtUserFullName.text = actionHelp.userName
            textUserStatus.text = actionHelp.userStatus

            // The height is read off the main thread, the consumer sets the crop for it and the
            // action then loads the image.
            imgMainImage.setImageResource(R.drawable.default_gray_image_behaviour)
            // fromCallable emits one value and completes, so per bind the consumer runs once and
            // then the doOnComplete action. No error handler is given, so an exception from the
            // callable goes to RxJava's global error handler. Adding the subscription to
            // compositeDisposable lets onDetachedFromRecyclerView cancel it.
            compositeDisposable.add(Observable.fromCallable(ImageTypeUrlHeightCallable(this, actionHelp))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(ImageTypeGlideLoadAction(this, actionHelp))
                    .subscribe(ImageTypeHeightConsumer(this)))

            txtCatName.text = actionHelp.categoryName
            txtViewd.text = 0.toString()
            txtWhatsApp.text = actionHelp.share.toString()
            txtLike.text = Common.numberCalculation(actionHelp.like)
            // One condition covers both cases: signed out (id 0) or not liked shows the unlike
            // icon. A null id compares unequal to 0.
            if (Utils(mContext).getRegIdVdo() == 0 || !actionHelp.isLike) {
                imgLike.setImageResource(R.drawable.vc_unlike)
            } else {
                imgLike.setImageResource(R.drawable.vc_like)
            }

            linearLike.setOnClickListener(ImageTypeLikeClick(this, actionHelp, position))
            txtComment.text = Common.numberCalculation(actionHelp.comment)
            linearComment.setOnClickListener(ImageTypeCommentClick(this, actionHelp, position))
            relativeContent.setOnClickListener(ImageTypePreviewClick(this, actionHelp, position))

            // The saved file name is Common.image, the item id and the extension that
            // Common.getfileExtension takes from the data URL; the same name goes to the download
            // and share listeners below, so all of them address one file.
            val fileName = Common.image + actionHelp.id + Common.getfileExtension(actionHelp.data)
            val file = File(Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.resources.getString(R.string.app_name), fileName)
            video_prog.visibility = View.GONE
            // The download button state comes from whether that file already exists: present gives
            // the done tick and an unclickable button, absent gives the download icon and a
            // clickable one. The progress ring is hidden in both cases.
            imgViewDownload.visibility = if (file.exists()) View.GONE else View.VISIBLE
            img_done.visibility = if (file.exists()) View.VISIBLE else View.GONE
            linearDownload.isClickable = !file.exists()

            linearDownload.setOnClickListener(ImageTypeDownloadClick(this, fileName, actionHelp))
            setType("image/*")
            setTypeName("image")
            linearWhatsApp.setOnClickListener(ImageTypeShareClick(this, fileName, actionHelp))
            linearAllShare.setOnClickListener(ImageTypeShareAllClick(this, fileName, actionHelp))
            relativeCatName.setOnClickListener(ImageTypeCategoryClick(this, actionHelp))

            if (actionHelp.userImage.isNullOrEmpty()) {
                imgUser.setImageResource(id)
            } else {
                GlideApp.with(mContext!!)
                        .load(MyImageModel(actionHelp.userImage))
                        .placeholder(id)
                        .error(id)
                        .priority(Priority.NORMAL)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgUser)
            }
            // The user header and the follow button below both use this listener.
            user_layout.setOnClickListener(ImageTypeUserRedirectClick(this, actionHelp))
            imgMore.setOnClickListener(ImageTypeReportClick(this, actionHelp))

            if (actionHelp.isFollow) {
                follow.beGone()
            } else {
                follow.beVisible()
            }
            follow.setOnClickListener(ImageTypeUserRedirectClick(this, actionHelp))
        }
    }

    /**
     * Row for action 3, video posts, showing the item's thumbnail rather than the video itself,
     * plus the header, counters and download and share buttons shared with the other media rows.
     */
    inner class VideoTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NEWFilterAllVideoAdapter

        internal var user_layout: LinearLayout
        internal var imgUser: CircleImageView
        internal var txtUserFullName: TextView
        internal var textUserStatus: TextView
        internal var txtUserName: TextView
        internal var imgMore: ImageView
        internal var follow: TextView

        var recycleviewTags: RecyclerView
        lateinit var layoutManagerlang: LinearLayoutManager
        var tagListAdapter: TagListAdapter? = null

        internal var relativeCatName: RelativeLayout
        internal var imgCatIcon: CircleImageView
        internal var txtCatName: TextView

        internal var relativeContent: RelativeLayout
        internal var imgMainImage: ImageView
        internal var imgVideo: ImageView
        internal var txtVideoSize: TextView
        internal var linearViewd: LinearLayout? =
            null
        internal var imgViewd: ImageView? = null
        internal var txtViewd: TextView
        internal var linearWhatsApp: LinearLayout
        internal var linearAllShare: LinearLayout
        internal var imgWhatsApp: ImageView
        internal var txtWhatsApp: TextView
        internal var linearLike: LinearLayout
        internal var imgLike: ImageView
        internal var txtLike: TextView
        internal var linearComment: LinearLayout
        internal var imgComment: ImageView
        internal var txtComment: TextView
        internal var linearDownload: LinearLayout
        internal var imgViewDownload: ImageView
        internal var txtText: HtmlTextView
        internal var img_done: ImageView
        internal var video_prog: CircleProgressBar
        internal var captionlayout: LinearLayout
        internal var txtCaption: TextView

        init {

            user_layout = itemView.findViewById(R.id.user_layout)
            imgUser = itemView.findViewById(R.id.imgUser)

            txtUserFullName = itemView.findViewById(R.id.txtUserFullName)
            textUserStatus = itemView.findViewById(R.id.textUserStatus)
            txtUserName = itemView.findViewById(R.id.txtUserName)
            imgMore = itemView.findViewById(R.id.imgMore)
            follow = itemView.findViewById(R.id.follow)

            recycleviewTags = itemView.findViewById(R.id.recycleviewTags)

            //relativeCatName
            relativeCatName = itemView.findViewById(R.id.relativeCatName)
            imgCatIcon = itemView.findViewById(R.id.imgCatIcon)
            txtCatName = itemView.findViewById(R.id.txtCatName)

            relativeContent = itemView.findViewById(R.id.relativeContent)
            txtText = itemView.findViewById(R.id.txtText)
            imgMainImage = itemView.findViewById(R.id.imgMainImage)

            imgVideo = itemView.findViewById(R.id.imgVideo)

            txtVideoSize = itemView.findViewById(R.id.txtVideoSize)

            txtViewd = itemView.findViewById(R.id.txtViewd)

            img_done = itemView.findViewById(R.id.img_done)
            video_prog = itemView.findViewById(R.id.video_prog)

            linearWhatsApp = itemView.findViewById(R.id.linearWhatsApp)
            linearAllShare = itemView.findViewById(R.id.linearAllShare)
            imgWhatsApp = itemView.findViewById(R.id.imgWhatsApp)
            txtWhatsApp = itemView.findViewById(R.id.txtWhatsApp)

            linearLike = itemView.findViewById(R.id.linearLike)
            imgLike = itemView.findViewById(R.id.imgLike)
            txtLike = itemView.findViewById(R.id.txtLike)

            linearComment = itemView.findViewById(R.id.linearComment)
            imgComment = itemView.findViewById(R.id.imgComment)
            txtComment = itemView.findViewById(R.id.txtComment)

            //linearDownload
            linearDownload = itemView.findViewById(R.id.linearDownload)
            imgViewDownload = itemView.findViewById(R.id.imgViewDownload)
            captionlayout = itemView.findViewById(R.id.captionlayout)
            txtCaption = itemView.findViewById(R.id.txtCaption)


        }

        /**
         * Each bind builds a new tag manager and adapter for this item, as in the text and image
         * rows.
         */
        internal fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {

            layoutManagerlang = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            tagListAdapter = actionHelp.tagList?.let { TagListAdapter(mContext!!, it) }
            recycleviewTags.setHasFixedSize(true)
            recycleviewTags.layoutManager = layoutManagerlang
            recycleviewTags.adapter = tagListAdapter

            if (appInstalledOrNot("com.whatsapp")) {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.vc_whatsapp))
            } else {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.video_share))
            }

            if (actionHelp.caption.isNullOrEmpty()) {
                captionlayout.visibility = View.GONE
            } else {
                captionlayout.visibility = View.VISIBLE
                readMoreOption!!.addReadMoreTo(txtCaption, actionHelp.caption)
            }

            imgUser.setImageResource(id)
            // imgVideo is hidden at the start of each bind; VideoImageLoadListener is handed this
            // holder for the thumbnail load.
            imgVideo.visibility = View.GONE
            txtUserFullName.text = actionHelp.userName
            textUserStatus.text = actionHelp.userStatus
 
            // Loading the placeholder through Glide rather than setImageResource makes Glide
            // cancel any thumbnail request still pending for this recycled view, so an earlier
            // item's image cannot arrive afterwards.
            if (actionHelp.videoThumb.isNullOrEmpty()) {
                GlideApp.with(mContext!!)
                        .load(R.drawable.default_gray_image_behaviour)
                        .into(imgMainImage)
            } else {
                GlideApp.with(mContext!!)
                        .load(MyImageModel(actionHelp.videoThumb))
                        .placeholder(R.drawable.default_gray_image_behaviour)
                        .error(R.drawable.default_gray_image_behaviour)
                        .listener(VideoImageLoadListener(this))
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgMainImage)
            }

            txtCatName.text = actionHelp.categoryName
            txtViewd.text = 0.toString()
            txtWhatsApp.text = actionHelp.share.toString()

            txtLike.text = Common.numberCalculation(actionHelp.like)

            // A registration id of exactly 0 shows the unlike icon; null falls to the isLike
            // check.
            var regIdVdo = Utils(mContext).regIdVdo
            if (regIdVdo == 0) {
                imgLike.setImageResource(R.drawable.vc_unlike)
            } else {
                if (!actionHelp.isLike) {
                    imgLike.setImageResource(R.drawable.vc_unlike)
                } else {
                    imgLike.setImageResource(R.drawable.vc_like)
                }
            }

            linearLike.setOnClickListener(LikeClickListener(this, actionHelp, position))
            txtComment.text = Common.numberCalculation(actionHelp.comment)
            linearComment.setOnClickListener(CommentClickListener(this, actionHelp, position))
            relativeContent.setOnClickListener(ContentClickListener(this, actionHelp, position))
            // Video file name: Common.video, the item id and the data URL's extension; the same
            // name serves the exists check, the download and both shares.
            val fileName = Common.video + actionHelp.id + Common.getfileExtension(actionHelp.data)
            val downpath = Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.resources.getString(R.string.app_name)
            val filepath = File(downpath, fileName)
            // A saved video shows the tick and disables the button; otherwise the download icon
            // comes back and the button is re-enabled, which a recycled row needs after showing a
            // saved item.
            if (filepath.exists()) {
                video_prog.visibility = View.GONE
                imgViewDownload.visibility = View.GONE
                img_done.visibility = View.VISIBLE
                linearDownload.isClickable = false
            } else {
                video_prog.visibility = View.GONE
                imgViewDownload.visibility = View.VISIBLE
                img_done.visibility = View.GONE
                linearDownload.isClickable = true
            }

            linearDownload.setOnClickListener(DownloadClickListener(this, actionHelp, fileName))
            setType("video/*")
            setTypeName("video")
            linearWhatsApp.setOnClickListener(WhatsAppClickListener(this, actionHelp, fileName))
            linearAllShare.setOnClickListener(AllShareClickListener(this, actionHelp, fileName))
            relativeCatName.setOnClickListener(CategoryClickListener(this, actionHelp))
            if (actionHelp.userImage.isNullOrEmpty()) {
                imgUser.setImageResource(id)
            } else {
                GlideApp.with(mContext!!)
                        .load(MyImageModel(actionHelp.userImage))
                        .placeholder(id)
                        .error(id)
                        .priority(Priority.NORMAL)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgUser)
            }
            // The user header and the follow button below both open the uploader through this
            // listener.
            user_layout.setOnClickListener(UserClickListener(this, actionHelp))
            imgMore.setOnClickListener(ReportDialogClickListener(this, actionHelp))

            if (actionHelp.isFollow) {
                follow.beGone()
            } else {
                follow.beVisible()
            }

            follow.setOnClickListener(UserClickListener(this, actionHelp))
        }
    }

    /**
     * Row for action 4, GIF posts: the data URL is loaded as an animated GIF into the main image,
     * with progressGif shown when the load starts.
     */
    inner class GifTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NEWFilterAllVideoAdapter

        lateinit var layoutManagerlang: LinearLayoutManager
        private var tagListAdapter: TagListAdapter? = null
        private var recycleviewTags: RecyclerView
        internal var user_layout: LinearLayout
        internal var imgUser: CircleImageView
        internal var txtUserFullName: TextView
        internal var textUserStatus: TextView
        internal var txtUserName: TextView
        internal var imgMore: ImageView
        private var follow: TextView
        private var relativeCatName: RelativeLayout
        private var imgCatIcon: CircleImageView
        private var txtCatName: TextView
        private var relativeContent: RelativeLayout
        private var txtText: HtmlTextView
        private var imgMainImage: ImageView
        internal var linearDownload: LinearLayout
        internal var imgViewDownload: ImageView
        private var txtViewd: TextView
        internal var video_prog: CircleProgressBar
        internal var img_done: ImageView
        private var linearWhatsApp: LinearLayout
        private var linearAllShare: LinearLayout
        private var imgWhatsApp: ImageView
        private var txtWhatsApp: TextView
        private var linearLike: LinearLayout
        internal var imgLike: ImageView
        internal var txtLike: TextView
        private var linearComment: LinearLayout
        private var imgComment: ImageView
        private var txtComment: TextView

        internal var txtGif: TextView
        internal var progressGif: ProgressBar
        private lateinit var linearViewd: LinearLayout
        private lateinit var imgViewd: ImageView
        private var captionlayout: LinearLayout
        private var txtCaption: TextView

        init {
            recycleviewTags = itemView.findViewById(R.id.recycleviewTags)
            user_layout = itemView.findViewById(R.id.user_layout)
            imgUser = itemView.findViewById(R.id.imgUser)
            txtUserFullName = itemView.findViewById(R.id.txtUserFullName)
            textUserStatus = itemView.findViewById(R.id.textUserStatus)
            txtUserName = itemView.findViewById(R.id.txtUserName)
            imgMore = itemView.findViewById(R.id.imgMore)
            follow = itemView.findViewById(R.id.follow)
            relativeCatName = itemView.findViewById(R.id.relativeCatName)
            imgCatIcon = itemView.findViewById(R.id.imgCatIcon)
            txtCatName = itemView.findViewById(R.id.txtCatName)
            relativeContent = itemView.findViewById(R.id.relativeContent)
            txtText = itemView.findViewById(R.id.txtText)
            imgMainImage = itemView.findViewById(R.id.imgMainImage)
            linearDownload = itemView.findViewById(R.id.linearDownload)
            imgViewDownload = itemView.findViewById(R.id.imgViewDownload)
            txtViewd = itemView.findViewById(R.id.txtViewd)
            video_prog = itemView.findViewById(R.id.video_prog)
            img_done = itemView.findViewById(R.id.img_done)
            linearWhatsApp = itemView.findViewById(R.id.linearWhatsApp)
            linearAllShare = itemView.findViewById(R.id.linearAllShare)
            imgWhatsApp = itemView.findViewById(R.id.imgWhatsApp)
            txtWhatsApp = itemView.findViewById(R.id.txtWhatsApp)
            linearLike = itemView.findViewById(R.id.linearLike)
            imgLike = itemView.findViewById(R.id.imgLike)
            txtLike = itemView.findViewById(R.id.txtLike)
            linearComment = itemView.findViewById(R.id.linearComment)
            imgComment = itemView.findViewById(R.id.imgComment)
            txtComment = itemView.findViewById(R.id.txtComment)
            txtGif = itemView.findViewById(R.id.txtGif)
            progressGif = itemView.findViewById(R.id.progressGif)
            captionlayout = itemView.findViewById(R.id.captionlayout)
            txtCaption = itemView.findViewById(R.id.txtCaption)
        }


        /**
         * Each bind builds a new horizontal tag manager for this item.
         */
        internal fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            layoutManagerlang = LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL, false
            )

            // A null tag list clears tagListAdapter, so the tag RecyclerView is emptied instead of
            // keeping tags from a previous item.
            val tagList: ArrayList<Tags>? = actionHelp.getTagList()
            if (tagList != null) {
                tagListAdapter = TagListAdapter(mContext!!, tagList)
            } else {
                tagListAdapter = null
            }

            recycleviewTags.setHasFixedSize(true)
            recycleviewTags.setLayoutManager(layoutManagerlang)
            recycleviewTags.setAdapter(tagListAdapter)

            val whatsappInstalled: Boolean = appInstalledOrNot("com.whatsapp")
            if (whatsappInstalled) {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.vc_whatsapp))
            } else {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.video_share))
            }


            if (!actionHelp.getCaption().isNullOrEmpty()) {
                captionlayout.setVisibility(View.VISIBLE)
                readMoreOption!!.addReadMoreTo(txtCaption, actionHelp.getCaption())

            } else {
                captionlayout.setVisibility(View.GONE)

            }


            if (actionHelp.getUserImage().isNullOrEmpty()) {
                imgUser.setImageResource(id)
            } else {
                GlideApp.with(mContext!!)
                    .load(MyImageModel(actionHelp.getUserImage()))
                    .placeholder(id)
                    .error(id)
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgUser)
            }

            // The spinner is made visible at the start of every GIF load; GifTypeLoadListener gets
            // this holder for the load's outcome.
            progressGif.setVisibility(View.VISIBLE)
            txtUserFullName.setText(actionHelp.getUserName())
            textUserStatus.setText(actionHelp.getUserStatus())
            // asGif makes Glide decode the data URL as an animated GIF; with no error drawable
            // set, a failed load leaves the placeholder showing.
            GlideApp.with(mContext!!)
                .asGif()
                .placeholder(R.drawable.default_gray_image_behaviour)
                .listener(GifTypeLoadListener(this))
                .load(MyImageModel(actionHelp.getData()))
                .into(imgMainImage)

            txtCatName.setText(actionHelp.getCategoryName())
            // Views are shown as the constant 0.
            txtViewd.text = 0.toString() + ""

            txtWhatsApp.setText(actionHelp.getShare().toString() + "")
            txtLike.text = Common.numberCalculation(actionHelp.getLike())


            val utils = Utils(mContext)


            // Here null also counts as signed in: only an id equal to 0 forces the unlike icon.
            if (utils.getRegIdVdo() == null || utils.getRegIdVdo() != 0) {
                if (!actionHelp.isLike()) {
                    imgLike.setImageResource(R.drawable.vc_unlike)
                } else {
                    imgLike.setImageResource(R.drawable.vc_like)
                }
            } else {
                imgLike.setImageResource(R.drawable.vc_unlike)
            }

            linearLike.setOnClickListener(GifTypeLikeClick(this, actionHelp, position))

            txtComment.setText(Common.numberCalculation(actionHelp.getComment()))
            linearComment.setOnClickListener(GifTypeCommentClick(this, actionHelp, position))
            relativeContent.setOnClickListener(GifTypePreviewClick(this, actionHelp, position))

            // This same fileName is used for the exists check, the download and the shares, so
            // changing how it is built changes all of them together.
            var fileName =
                Common.gif + actionHelp.getId() + Common.getfileExtension(actionHelp.getData())
            // GIFs are saved to the same app-named folder on external storage as images and
            // videos.
            var path =
                Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.resources.getString(
                    R.string.app_name
                )
            // An already saved GIF shows the done icon and disables the download button
            var file = File(path, fileName)
            if (file.exists()) {
                video_prog.setVisibility(View.GONE)
                imgViewDownload.setVisibility(View.GONE)
                img_done.setVisibility(View.VISIBLE)
                linearDownload.setClickable(false)
            } else {
                // This branch restores the download icon and clickability that a recycled row may
                // have lost while showing a saved GIF.
                video_prog.setVisibility(View.GONE)
                imgViewDownload.setVisibility(View.VISIBLE)
                img_done.setVisibility(View.GONE)
                linearDownload.setClickable(true)
            }
            linearDownload.setOnClickListener(GifTypeDownloadClick(this, fileName, actionHelp))
            setType("image/*")
            setTypeName("gif")


            linearWhatsApp.setOnClickListener(GifTypeShareClick(this, fileName, actionHelp))
            linearAllShare.setOnClickListener(GifTypeShareAllClick(this, fileName, actionHelp))
            relativeCatName.setOnClickListener(GifTypeCategoryClick(this, actionHelp))
            user_layout.setOnClickListener(GifTypeUserRedirectClick(this, actionHelp))
            imgMore.setOnClickListener(GifTypeReportClick(this, actionHelp))

            if (actionHelp.isFollow()) {
                follow.beGone()
            } else {
                follow.beVisible()
            }
            follow.setOnClickListener(GifTypeUserRedirectClick(this, actionHelp))

        }
    }

    /**
     * View type codes: 1 to 4 and 6 equal the status action codes that getItemViewType maps, and 5
     * is the load row; -1 for unknown actions shares the same numeric space.
     */
    companion object {
        private const val TYPE_STATUS = 0
        private var TEXT_TYPE = 1
        private var IMAGE_TYPE = 2
        private var VIDEO_TYPE = 3
        private var GIF_TYPE = 4
        private var TYPE_LOAD = 5
        private var TRENDING = 6
        /**
         * Name of the SharedPreferences file opened in init, taken from Common.pref_name.
         */
        private val mypreference = Common.pref_name
    }

}
