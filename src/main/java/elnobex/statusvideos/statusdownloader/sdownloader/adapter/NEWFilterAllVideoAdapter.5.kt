package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import de.hdodenhof.circleimageview.CircleImageView
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.PercentageCropImageView
import elnobex.statusvideos.statusdownloader.utils.Utils
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * Adapter with two holder kinds, a text row and an image row. Both share the same user, tag, like,
 * comment and share widgets.
 */
class NEWFilterAllVideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts null and nothing here assigns it, yet both holders dereference it with !!, so it must
     * be set before any row is bound or binding throws.
     */
    private var mContext: Activity? = null

    inner class TextTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var recycleviewTags: RecyclerView
        lateinit var layoutManagerlang: LinearLayoutManager
        var tagListAdapter: TagListAdapter? = null
        private lateinit var user_layout: LinearLayout
        private lateinit var imgUser: CircleImageView
        private lateinit var txtUserFullName: TextView
        private lateinit var textUserStatus: TextView
        private lateinit var imgMore: ImageView
        private lateinit var follow: TextView

        private lateinit var relativeCatName: RelativeLayout
        private lateinit var txtCatName: TextView

        private lateinit var relativeContent: RelativeLayout
        private lateinit var txtText: HtmlTextView
        private lateinit var linearDownload: LinearLayout
        internal lateinit var imgViewDownload: ImageView

        private lateinit var txtViewd: TextView
        internal lateinit var video_prog: CircleProgressBar
        internal lateinit var img_done: ImageView
        private lateinit var linearWhatsApp: LinearLayout
        private lateinit var linearAllShare: LinearLayout
        private lateinit var imgWhatsApp: ImageView
        private lateinit var txtWhatsApp: TextView

        private lateinit var linearLike: LinearLayout
        private lateinit var imgLike: ImageView
        private lateinit var txtLike: TextView
        private lateinit var linearComment: LinearLayout
        private lateinit var txtComment: TextView


        internal fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {

            // A new horizontal layout manager is made on every bind, because a RecyclerView's
            // manager can be replaced but not shared between views.
            layoutManagerlang = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // When tagList is null this leaves the adapter null. Assigning that below clears any
            // tags left from the row this holder showed before being recycled.
            tagListAdapter = actionHelp.tagList?.let { TagListAdapter(mContext!!, it) }
            recycleviewTags.setHasFixedSize(true)
            recycleviewTags.layoutManager = layoutManagerlang
            recycleviewTags.adapter = tagListAdapter

            if (appInstalledOrNot("com.whatsapp")) {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.vc_whatsapp))
            } else {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.video_share))
            }

            // The resource id is set first so the avatar never shows the previous row's image,
            // even before the network load below starts.
            imgUser.setImageResource(id)
            imgViewDownload.setImageResource(R.drawable.ic_copy)
            relativeContent.setBackgroundColor(KTUtils.color())

            txtUserFullName.text = actionHelp.userName
            textUserStatus.text = actionHelp.userStatus
            txtText.text = actionHelp.data
            txtCatName.text = actionHelp.categoryName

            // The view count is always shown as 0. No field of actionHelp is read here.
            txtViewd.text = 0.toString()
            txtWhatsApp.text = actionHelp.share.toString()
            txtLike.text = Common.numberCalculation(actionHelp.like)

            // When getRegIdVdo() returns 0, the unliked icon is shown whatever actionHelp.isLike
            // says. Every branch sets an icon, so a recycled holder never keeps the previous row's
            // state.
            if (Utils(mContext).getRegIdVdo() == 0) {
                imgLike.setImageResource(R.drawable.vc_unlike)
            } else {
                if (!actionHelp.isLike) {
                    imgLike.setImageResource(R.drawable.vc_unlike)
                } else {
                    imgLike.setImageResource(R.drawable.vc_like)
                }
            }

            // Listeners are rebuilt on each bind and hold the position passed in now. If items
            // move without a rebind, they act on the old position.
            linearLike.setOnClickListener(LikeListener(this, actionHelp, position))

            txtComment.text = Common.numberCalculation(actionHelp.comment)
            linearComment.setOnClickListener(CommentListener(this, actionHelp, position))
            relativeContent.setOnClickListener(ContentListener(this, actionHelp, position))

            setType("text/plain")
            setTypeName("text")
            linearWhatsApp.setOnClickListener(WhatsAppListener(this, actionHelp))
            linearAllShare.setOnClickListener(AllShareListener(this, actionHelp))
            relativeCatName.setOnClickListener(CatNameListener(this, actionHelp))
            linearDownload.setOnClickListener(DownloadListener(this, actionHelp))

            // A null or empty URL uses the local resource. Otherwise the same id serves as
            // placeholder and as error image, so a failed load still ends on it.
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

            user_layout.setOnClickListener(UserLayoutListener(this, actionHelp))
            imgMore.setOnClickListener(MoreListener(this, actionHelp))

            // Both branches set visibility so a recycled holder does not keep the follow button
            // state of an earlier row.
            if (actionHelp.isFollow) {
                follow.beGone()
            } else {
                follow.beVisible()
            }

            follow.setOnClickListener(FollowListener(this, actionHelp))
        }

    }

    /**
     * Image row. Unlike the text row, it looks up every view once in init, so bindings later can
     * use the lateinit fields directly.
     */
    inner class ImageTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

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
        private lateinit var imgMainImage: PercentageCropImageView
        private lateinit var linearDownload: LinearLayout
        private lateinit var imgViewDownload: ImageView

        private lateinit var txtViewd: TextView
        private lateinit var video_prog: CircleProgressBar
        private lateinit var img_done: ImageView
        private lateinit var linearWhatsApp: LinearLayout
        private lateinit var linearAllShare: LinearLayout
        private lateinit var imgWhatsApp: ImageView
        private lateinit var txtWhatsApp: TextView

        private lateinit var linearLike: LinearLayout
        private lateinit var imgLike: ImageView
        private lateinit var txtLike: TextView
        private lateinit var linearComment: LinearLayout
        private lateinit var imgComment: ImageView
        private lateinit var txtComment: TextView

        private lateinit var captionlayout: LinearLayout
        private lateinit var txtCaption: TextView

        private lateinit var relativeImage: RelativeLayout
        private lateinit var mainBottomRelative: RelativeLayout

        /**
         * Each lookup is assigned to a non-null lateinit field, so the item layout must contain
         * every id below. A missing id fails here, when the holder is created, not later when it
         * is bound.
         */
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
    }

    companion object
}
