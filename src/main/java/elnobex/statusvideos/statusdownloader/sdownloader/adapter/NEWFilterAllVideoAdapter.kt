package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.orhanobut.logger.Logger
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.sdownloader.CommentActivity
import elnobex.statusvideos.statusdownloader.sdownloader.VideoLogin
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionDataDiffCallback
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.sdownloader.utils.readmoretextview.ReadMoreOption
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.Utils
import io.reactivex.disposables.CompositeDisposable
import java.util.Random
import retrofit2.Call

// This file shows the first part of NEWFilterAllVideoAdapter, a RecyclerView adapter for
// status items. It covers the adapter's state and accessors, the list update and load-more
// handling, view creation and binding by view type, and the comment and login launch.
// Members used here but declared in other parts:
//   class trendingListViewHolder : RecyclerView.ViewHolder
//   class loadTypeViewHolder : RecyclerView.ViewHolder
//   class TextTypeViewHolder : RecyclerView.ViewHolder
//   class ImageTypeViewHolder : RecyclerView.ViewHolder
//   class VideoTypeViewHolder : RecyclerView.ViewHolder
//   class GifTypeViewHolder : RecyclerView.ViewHolder
//   internal fun bindData(actionHelp: ActionHelp, id: Int, position: Int)
class NEWFilterAllVideoAdapter(context: Activity, var arrayList: ArrayList<Any>, var iw: Int, val tagyArray: ArrayList<Tags>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal var loadMoreListener: OnLoadMoreListener? = null
    internal lateinit var mLinearLayoutManager: LinearLayoutManager
    internal var isMoreDataAvailable = true
    internal var isLoading = false
    /**
     * This is the last bound position and is used as the insert start in notifyDataChangedNew.
     */
    internal var mposition = 0
    private val mAPIService: ApiInterface
    private var mContext: Activity? = null
    internal lateinit var call: Call<String>
    var compositeDisposable: CompositeDisposable
    var type = ""
    var typeName = ""
    internal var sharedpreferences: SharedPreferences
    internal var cd: ConnectionDetector
    var whereFrom = 0
    private var readMoreOption: ReadMoreOption

    init {
        mContext = context
        sharedpreferences = mContext!!.getSharedPreferences(mypreference, Context.MODE_PRIVATE)
        mAPIService = ApiUtils.getAPIService(context)
        cd = ConnectionDetector(context)
        whereFrom = iw
        compositeDisposable = CompositeDisposable()
        readMoreOption = KTUtils().textReadMore(mContext!!)
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(mContext)

        // Any unmatched viewType gets the load row, including TYPE_LOAD and the -1 returned for
        // unknown status actions.
        return when {
            viewType == TEXT_TYPE -> TextTypeViewHolder(inflater.inflate(R.layout.activity_detail_text, parent, false))
            viewType == IMAGE_TYPE -> ImageTypeViewHolder(inflater.inflate(R.layout.activity_detail_image, parent, false))
            viewType == VIDEO_TYPE -> VideoTypeViewHolder(inflater.inflate(R.layout.activity_detail_video, parent, false))
            viewType == GIF_TYPE -> GifTypeViewHolder(inflater.inflate(R.layout.activity_detail_gif, parent, false))
            viewType == TRENDING -> trendingListViewHolder(inflater.inflate(R.layout.trending_list_layout, parent, false))
            else -> loadTypeViewHolder(inflater.inflate(R.layout.row_load_diff, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every entry must be an ActionHelp, otherwise the cast throws.
        val add = arrayList[position] as ActionHelp
        // This picks one of the drawables img_0 to img_4 at random on every bind, so a re-bound
        // row may get a different one. If the name is missing, getIdentifier returns 0.
        val drawableResourceId = mContext!!.resources.getIdentifier("img_" + Random().nextInt(5), "drawable", mContext!!.packageName)
        mposition = position

        // Reaching the last row starts the next page. isLoading is set before the callback, so
        // re-binding that row cannot fire a second request. It stays set until notifyDataChanged
        // or notifyDataChangedNew clears it.
        if ((position >= itemCount - 1) && isMoreDataAvailable && !isLoading) {
            if (loadMoreListener != null) {
                isLoading = true
                loadMoreListener!!.onLoadMore()
            }
        }

        // A loadTypeViewHolder matches none of these branches, so load rows are neither bound nor
        // tagged.
        if (holder is TextTypeViewHolder) {
            holder.bindData(add, drawableResourceId, position)
            holder.itemView.tag = position
        } else if (holder is ImageTypeViewHolder) {
            holder.bindData(add, drawableResourceId, position)
            holder.itemView.tag = position
        } else if (holder is VideoTypeViewHolder) {
            holder.bindData(add, drawableResourceId, position)
            holder.itemView.tag = position
        } else if (holder is GifTypeViewHolder) {
            holder.bindData(add, drawableResourceId, position)
            holder.itemView.tag = position
        } else if (holder is trendingListViewHolder) {
            holder.bindData(drawableResourceId, position)
            holder.itemView.tag = position
        }
    }

    fun setMoreDataAvailable(moreDataAvailable: Boolean) {
        isMoreDataAvailable = moreDataAvailable
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    fun notifyDataChanged() {
        // Resetting isLoading after the notify lets the next bind of the last row request more
        // data.
        notifyDataSetChanged()
        isLoading = false
    }

    fun notifyDataChangedNew(newSize: Int) {

        Logger.e("newSize->" + newSize + "\n\n" +
                "adapterSize:" + mposition + "\n\n" +
                "isMoreDataAvailable:" + isMoreDataAvailable)
        // Inserted rows are counted from mposition, the position bound most recently, not from the
        // list size. For example, with mposition 19 and newSize 10, rows 19 to 28 are reported as
        // new.
        notifyItemRangeInserted(mposition, newSize)
        isLoading = false
    }

    fun updateEmployeeListItems(employees: List<Any>) {
        // The diff must be calculated before arrayList is cleared, because it compares the current
        // contents with employees. Updates are dispatched only after the list holds the new items,
        // so bound views read the new data.
        val diffResult = DiffUtil.calculateDiff(ActionDataDiffCallback(arrayList, employees))

        arrayList.clear()
        arrayList.addAll(employees)

        diffResult.dispatchUpdatesTo(this)

    }

    fun setLoadMoreListener(loadMoreListener: OnLoadMoreListener?) {
        this.loadMoreListener = loadMoreListener
    }

    // Non-status items get the load-more row; unknown status actions give -1
    override fun getItemViewType(position: Int): Int {
        val actionHelp = arrayList[position] as ActionHelp

        if (actionHelp.type == "status") {
            when (actionHelp.action) {
                1 -> return TEXT_TYPE
                2 -> return IMAGE_TYPE
                3 -> return VIDEO_TYPE
                4 -> return GIF_TYPE
                6 -> return TRENDING
                else -> return -1
            }
        } else {
            return TYPE_LOAD
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }


    /**
     * submit().get() blocks until the bitmap is ready, so this must run off the main thread. Glide
     * rejects a blocking get there, and every failure falls back to a height of 400.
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

            resource.height

        } catch (e: Exception) {
            400
        }

    }


    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // clear() disposes the current subscriptions but keeps the container usable, so the
        // adapter can add more after it is attached again.
        compositeDisposable.clear()
    }

    fun doComment(actionHelp: ActionHelp, position: Int) {
        val regId = Utils(mContext).getRegIdVdo()
        // Comments open when the id is null or nonzero. The login screen is shown only when the id
        // is exactly 0.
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

    private fun tagData(layoutManagerlang: LinearLayoutManager, tagListAdapter: TagListAdapter, actionHelp: ActionHelp, recycleviewTags: RecyclerView) {
        val lnrLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        val tagList = actionHelp.tagList
        // A null tagList sets the adapter to null, which clears tags left on a recycled view.
        val actionTagListAdapter = if (tagList != null) {
            TagListAdapter(mContext!!, tagList)
        } else null

        recycleviewTags.setHasFixedSize(true)
        recycleviewTags.layoutManager = lnrLayoutManager
        recycleviewTags.adapter = actionTagListAdapter
    }

    companion object {
        /**
         * TEXT_TYPE through TRENDING match the action numbers in getItemViewType. TYPE_LOAD must
         * stay distinct from them.
         */
        private const val TYPE_STATUS = 0
        private var TEXT_TYPE = 1
        private var IMAGE_TYPE = 2
        private var VIDEO_TYPE = 3
        private var GIF_TYPE = 4
        private var TYPE_LOAD = 5
        private var TRENDING = 6
        private val mypreference = Common.pref_name
    }

}
