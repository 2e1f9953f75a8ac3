/*
 * Binds a RecyclerView to a list of ActionHelp posts, choosing each row's layout from the post's
 * action code and leaving row binding to subclass holders made by four factory methods. Paging is
 * a two-step handshake: binding the last position calls the load-more callback once and sets
 * isLoading, and the flag stays set until the caller adds rows and calls notifyDataChanged. Every
 * row action is forwarded to one NEWFilterAllVideoAdapter built over the same arrayList and
 * whereFrom. RxJava work that holders start goes into compositeDisposable, which is cleared when
 * the adapter is detached.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.hdodenhof.circleimageview.CircleImageView
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.Utils
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.Random

/**
 * Base of the lists of one user's posts (UserPostRedirectAdapter, MyUploadRedirectAdapter): the
 * feed's row types and layouts, the next page asked for when the last row binds, and the row
 * actions, which are the feed adapter's own (NEWFilterAllVideoAdapter over the same list and
 * whereFrom).
 */
abstract class FeedRedirectAdapter(context: Activity, val arrayList: ArrayList<Any>, val whereFrom: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Declared nullable, but it is set from the non-null constructor argument and never
     * reassigned, so the !! uses below cannot throw.
     */
    val mContext: Activity? = context
    /**
     * Created once per adapter; every forwarding method below calls into this instance.
     */
    protected val feed = NEWFilterAllVideoAdapter(context, arrayList, whereFrom, null)
    /**
     * Holds the subscriptions that subclass holders add while binding, so detaching the adapter
     * can stop them.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * A single read-more helper shared by every row's caption.
     */
    private val readMoreOption = KTUtils().textReadMore(context)
    var moreDataAvailable = true
    /**
     * Keeps onLoadMore from being called again each time the last row rebinds; only
     * notifyDataChanged clears it.
     */
    private var isLoading = false
    private var onLoadMore: (() -> Unit)? = null

    /**
     * Replacing the callback does not reset isLoading, so a load already in progress still blocks
     * the next call.
     */
    fun setLoadMoreListener(onLoadMore: () -> Unit) {
        this.onLoadMore = onLoadMore
    }

    fun notifyDataChanged() {
        // Every row is redrawn, and the loading flag is then cleared so that the next bind of the
        // last row can ask for another page.
        notifyDataSetChanged()
        isLoading = false
    }

    /** The list now holds newSize rows: all are redrawn and the next page may be asked for. */
    fun notifyDataChangedNew(newSize: Int) {
        notifyDataChanged()
    }

    override fun getItemCount() = arrayList.size

    override fun getItemViewType(position: Int): Int {
        // The cast requires every element to be an ActionHelp; any other element throws
        // ClassCastException.
        val actionHelp = arrayList[position] as ActionHelp
        // Example: type "status" with action 3 gives view type 3, a video row; any other type
        // gives TYPE_LOAD, which is 5, the loading row.
        return if (actionHelp.type == "status") actionHelp.action else TYPE_LOAD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        // Codes 1 to 4 pick the detail layouts. Any other code, including a status post whose
        // action is outside 1 to 4, gets the loading row, which has no binding.
        return when (viewType) {
            1 -> textHolder(inflater.inflate(R.layout.activity_detail_text, parent, false))
            2 -> imageHolder(inflater.inflate(R.layout.activity_detail_image, parent, false))
            3 -> videoHolder(inflater.inflate(R.layout.activity_detail_video, parent, false))
            4 -> gifHolder(inflater.inflate(R.layout.activity_detail_gif, parent, false))
            else -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_load_diff, parent, false)) {}
        }
    }

    /**
     * Subclasses return their own RowHolder subclasses, so all of them share the views and bindRow
     * below.
     */
    abstract fun textHolder(view: View): RowHolder
    abstract fun imageHolder(view: View): RowHolder
    abstract fun videoHolder(view: View): RowHolder
    abstract fun gifHolder(view: View): RowHolder

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Example: with 10 rows, binding position 9 meets 9 >= 9. If more data is available,
        // nothing is loading and a callback is set, the next page is requested once.
        if (position >= itemCount - 1 && moreDataAvailable && !isLoading && onLoadMore != null) {
            isLoading = true
            onLoadMore!!.invoke()
        }
        // The loading row is not a RowHolder, so it is never bound.
        if (holder is RowHolder) {
            // Picks one of the drawables img_0 to img_4 on every bind, so the placeholder avatar
            // can change when a row is rebound; getIdentifier returns 0 if that name is missing.
            val avatar = mContext!!.resources.getIdentifier("img_" + Random().nextInt(5), "drawable", mContext.packageName)
            holder.bindData(arrayList[position] as ActionHelp, avatar, position)
            // The tag holds the position from the latest bind.
            holder.itemView.tag = position
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // clear() disposes the pending subscriptions but leaves the container usable if the
        // adapter is attached again.
        compositeDisposable.clear()
    }

    /**
     * From here on each method forwards unchanged to feed; only privew and downLoadFile are open
     * so that a subclass can replace them.
     */
    fun setType(type: String) = feed.setType(type)
    fun getHeight(urll: String) = feed.getHeight(urll)
    fun doLike(actionHelp: ActionHelp, position: Int, imgLike: ImageView, txtLike: TextView) = feed.doLike(actionHelp, position, imgLike, txtLike)
    fun doComment(actionHelp: ActionHelp, position: Int) = feed.doComment(actionHelp, position)
    open fun privew(actionHelp: ActionHelp, position: Int) = feed.privew(actionHelp, position)
    fun privewVideo(actionHelp: ActionHelp, position: Int) = feed.privewVideo(actionHelp, position)
    fun categoryRedirect(actionHelp: ActionHelp) = feed.categoryRedirect(actionHelp)
    fun userRedirectUser(actionHelp: ActionHelp) = feed.userRedirectUser(actionHelp)
    fun sharemsgT(data: String, caption: String) = feed.sharemsgT(data, caption)
    fun sharemsgTALL(data: String, caption: String) = feed.sharemsgTALL(data, caption)
    fun sharemsg(FileName: String, video_prog: CircleProgressBar, imgViewDownload: ImageView, img_done: ImageView, linearDownload: LinearLayout, fileName: String, data1: String, caption: String) =
        feed.sharemsg(FileName, video_prog, imgViewDownload, img_done, linearDownload, fileName, data1, caption)
    fun sharemsgALL(FileName: String, video_prog: CircleProgressBar, imgViewDownload: ImageView, img_done: ImageView, linearDownload: LinearLayout, fileName: String, data1: String, caption: String) =
        feed.sharemsgALL(FileName, video_prog, imgViewDownload, img_done, linearDownload, fileName, data1, caption)
    open fun downLoadFile(video_prog: CircleProgressBar, img_dw: ImageView, img_done: ImageView, rl_down: LinearLayout, name: String, videoThumb: String) =
        feed.downLoadFile(video_prog, img_dw, img_done, rl_down, name, videoThumb)
    fun showAlert_DialogReport(context: Context?, title: String, message: String, actionHelp: ActionHelp, view: View) =
        feed.showAlert_DialogReport(context, title, message, actionHelp, view)

    /** The views every post row has, and what every row shows of its post. */
    abstract inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Each non-null view below must exist in all four detail layouts; if findViewById returns
        // null, assigning it to a non-null property throws when the holder is built.
        val user_layout: LinearLayout = itemView.findViewById(R.id.user_layout)
        val imgUser: CircleImageView = itemView.findViewById(R.id.imgUser)
        val txtUserFullName: TextView = itemView.findViewById(R.id.txtUserFullName)
        val textUserStatus: TextView = itemView.findViewById(R.id.textUserStatus)
        val imgMore: ImageView = itemView.findViewById(R.id.imgMore)
        val follow: TextView = itemView.findViewById(R.id.follow)
        val relativeCatName: View = itemView.findViewById(R.id.relativeCatName)
        val txtCatName: TextView = itemView.findViewById(R.id.txtCatName)
        val relativeContent: View = itemView.findViewById(R.id.relativeContent)
        val linearDownload: LinearLayout = itemView.findViewById(R.id.linearDownload)
        val imgViewDownload: ImageView = itemView.findViewById(R.id.imgViewDownload)
        val video_prog: CircleProgressBar = itemView.findViewById(R.id.video_prog)
        val img_done: ImageView = itemView.findViewById(R.id.img_done)
        val linearWhatsApp: LinearLayout = itemView.findViewById(R.id.linearWhatsApp)
        val linearAllShare: LinearLayout = itemView.findViewById(R.id.linearAllShare)
        val txtWhatsApp: TextView = itemView.findViewById(R.id.txtWhatsApp)
        val linearLike: LinearLayout = itemView.findViewById(R.id.linearLike)
        val imgLike: ImageView = itemView.findViewById(R.id.imgLike)
        val txtLike: TextView = itemView.findViewById(R.id.txtLike)
        val linearComment: LinearLayout = itemView.findViewById(R.id.linearComment)
        val txtComment: TextView = itemView.findViewById(R.id.txtComment)
        val recycleviewTags: RecyclerView = itemView.findViewById(R.id.recycleviewTags)
        // These two are nullable because a layout may lack them, and bindRow skips the caption
        // when either one is missing.
        private val captionlayout: View? = itemView.findViewById(R.id.captionlayout)
        private val txtCaption: TextView? = itemView.findViewById(R.id.txtCaption)

        abstract fun bindData(actionHelp: ActionHelp, id: Int, position: Int)

        /** User, category, counts, like state, tags and caption; with a file name, its download state. */
        fun bindRow(actionHelp: ActionHelp, id: Int, fileName: String?) {
            // Without a user image, the random avatar drawable id is shown; with one, that same id
            // is Glide's placeholder and error image.
            if (actionHelp.userImage.isNullOrEmpty()) {
                imgUser.setImageResource(id)
            } else {
                GlideApp.with(mContext!!).load(MyImageModel(actionHelp.userImage)).placeholder(id).error(id)
                    .priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgUser)
            }
            txtUserFullName.text = actionHelp.userName
            textUserStatus.text = actionHelp.userStatus
            txtCatName.text = actionHelp.categoryName
            // The follow button is hidden on every row these adapters draw.
            follow.visibility = View.GONE
            txtWhatsApp.text = actionHelp.share.toString()
            txtLike.text = Common.numberCalculation(actionHelp.like)
            txtComment.text = Common.numberCalculation(actionHelp.comment)
            // A post shows as liked only when a user is registered (regIdVdo is not 0) and the
            // post's isLike is set.
            val liked = Utils(mContext).getRegIdVdo() != 0 && actionHelp.isLike
            imgLike.setImageResource(if (liked) R.drawable.vc_like else R.drawable.vc_unlike)
            recycleviewTags.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // A null tagList sets the adapter to null, so a recycled row does not keep the
            // previous post's tags.
            recycleviewTags.adapter = actionHelp.tagList?.let { TagListAdapter(mContext!!, it) }
            if (captionlayout != null && txtCaption != null) {
                // The visibility is set on every bind because rows are recycled; the read-more
                // text is added only when there is a caption.
                captionlayout.visibility = if (actionHelp.caption.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (!actionHelp.caption.isNullOrEmpty()) readMoreOption.addReadMoreTo(txtCaption, actionHelp.caption)
            }
            if (fileName != null) {
                // A post counts as saved when a file with fileName exists in the folder named
                // after the app, at the root of external storage.
                val saved = File(Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.getString(R.string.app_name), fileName).exists()
                video_prog.visibility = View.GONE
                // Saved: the done icon shows and the download area stops taking clicks. Not saved:
                // the download icon shows and the area is clickable; the progress bar is hidden in
                // both cases.
                imgViewDownload.visibility = if (saved) View.GONE else View.VISIBLE
                img_done.visibility = if (saved) View.VISIBLE else View.GONE
                linearDownload.isClickable = !saved
            }
        }
    }

    companion object {
        /**
         * Outside codes 1 to 4, so it never collides with a post's row code.
         */
        private const val TYPE_LOAD = 5
    }
}
