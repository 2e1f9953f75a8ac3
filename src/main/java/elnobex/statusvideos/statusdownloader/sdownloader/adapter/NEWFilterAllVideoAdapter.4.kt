package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import de.hdodenhof.circleimageview.CircleImageView
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags
import elnobex.statusvideos.statusdownloader.sdownloader.utils.MarginItemDecorator
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import elnobex.statusvideos.statusdownloader.shimmer.ShimmerFrameLayout
import java.util.ArrayList
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * Adapter for a mixed list of rows: each row type has its own holder and all share the
 * RecyclerView.ViewHolder base. Rows come from dataArrayList, and the trending row's tags come
 * from tagyArray, which may be null.
 */
class NEWFilterAllVideoAdapter internal constructor(
    internal var mContext: Activity?,
    private val dataArrayList: ArrayList<ActionHelp>,
    val tagyArray: ArrayList<Tags>?,
    private val likePref: SaveLike
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var startActivityIntent: StartActivityIntent? = null
    private var recyclerView: RecyclerView? = null


    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    inner class trendingListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var flowLayoutManager: FlowLayoutManager
        private var layoutManagerlang: LinearLayoutManager? = null
        private var trendingListAdapter: TrendingListAdapter? = null
        var txtChangeLanguage: TextView = itemView.findViewById(R.id.txtChangeLanguage)
        var recycleviewTrending: RecyclerView = itemView.findViewById(R.id.recycleviewTrending)

        internal fun bindData(id: Int, position: Int) {
            // A new manager is built on every bind. RecyclerView rejects a LayoutManager that is
            // already attached to another RecyclerView, so one instance must not be shared across
            // holders.
            flowLayoutManager = FlowLayoutManager()
            // Auto-measure lets the nested list wrap its content, so the row grows with however
            // many tag lines the flow layout needs.
            flowLayoutManager.setAutoMeasureEnabled(true)
            // When tagyArray is null, let skips the block, the adapter stays null, and the line
            // below detaches any earlier adapter. mContext!! is only evaluated when tags exist,
            // and it throws if the activity reference is null.
            trendingListAdapter = tagyArray?.let { TrendingListAdapter(mContext!!, it) }
            recycleviewTrending.setHasFixedSize(true)
            // With no animator, rebinding a recycled row swaps its tags without change animations.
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

    inner class loadTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var shimmer_view_container: ShimmerFrameLayout

        init {
            shimmer_view_container = itemView.findViewById(R.id.shimmer_view_container)
        }

        /**
         * The arguments are ignored; binding only starts the shimmer, and it runs again on every
         * rebind.
         */
        internal fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            shimmer_view_container.startShimmer()
        }
    }

    /**
     * All views are looked up once in init and reused across binds. Each id must exist in the
     * inflated layout, because a null from findViewById fails when assigned to these non-null
     * properties.
     */
    inner class TextTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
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
         * These two are not looked up in init, so they stay null unless set from outside the
         * holder.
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
    }
}
