package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.app.Activity
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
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
import elnobex.statusvideos.statusdownloader.sdownloader.utils.readmoretextview.ReadMoreOption
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.Utils
import java.io.File
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * Adapter with two holder types, video and gif. mContext must be set before any bind, because
 * bindData dereferences it with !! throughout.
 */
class NEWFilterAllVideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mContext: Activity? = null
    /**
     * Only read when a caption is non-empty, so it must be set before binding any item with a
     * caption.
     */
    private var readMoreOption: ReadMoreOption? = null

    /**
     * Views are looked up once here. bindData sets every view's text, image, visibility and
     * listener again on each call, because a recycled holder still carries the previous item's
     * state.
     */
    inner class VideoTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var layoutManagerlang: LinearLayoutManager
        private var tagListAdapter: TagListAdapter? = null
        private var recycleviewTags: RecyclerView
        private var user_layout: LinearLayout
        private var imgUser: CircleImageView
        private var txtUserFullName: TextView
        private var textUserStatus: TextView
        private var imgMore: ImageView
        private var follow: TextView
        private var relativeCatName: RelativeLayout
        private var txtCatName: TextView
        private var relativeContent: RelativeLayout
        private var imgMainImage: ImageView
        private var imgVideo: ImageView
        private var linearDownload: LinearLayout
        private var imgViewDownload: ImageView
        private var video_prog: CircleProgressBar
        private var img_done: ImageView
        private var txtViewd: TextView
        private var linearWhatsApp: LinearLayout
        private var linearAllShare: LinearLayout
        private var imgWhatsApp: ImageView
        private var txtWhatsApp: TextView
        private var linearLike: LinearLayout
        private var imgLike: ImageView
        private var txtLike: TextView
        private var linearComment: LinearLayout
        private var txtComment: TextView
        private var captionlayout: LinearLayout
        private var txtCaption: TextView

        init {
            recycleviewTags = itemView.findViewById(R.id.recycleviewTags)
            user_layout = itemView.findViewById(R.id.user_layout)
            imgUser = itemView.findViewById(R.id.imgUser)
            txtUserFullName = itemView.findViewById(R.id.txtUserFullName)
            textUserStatus = itemView.findViewById(R.id.textUserStatus)
            imgMore = itemView.findViewById(R.id.imgMore)
            follow = itemView.findViewById(R.id.follow)
            relativeCatName = itemView.findViewById(R.id.relativeCatName)
            txtCatName = itemView.findViewById(R.id.txtCatName)
            relativeContent = itemView.findViewById(R.id.relativeContent)
            imgMainImage = itemView.findViewById(R.id.imgMainImage)
            imgVideo = itemView.findViewById(R.id.imgVideo)
            linearDownload = itemView.findViewById(R.id.linearDownload)
            imgViewDownload = itemView.findViewById(R.id.imgViewDownload)
            video_prog = itemView.findViewById(R.id.video_prog)
            img_done = itemView.findViewById(R.id.img_done)
            txtViewd = itemView.findViewById(R.id.txtViewd)
            linearWhatsApp = itemView.findViewById(R.id.linearWhatsApp)
            linearAllShare = itemView.findViewById(R.id.linearAllShare)
            imgWhatsApp = itemView.findViewById(R.id.imgWhatsApp)
            txtWhatsApp = itemView.findViewById(R.id.txtWhatsApp)
            linearLike = itemView.findViewById(R.id.linearLike)
            imgLike = itemView.findViewById(R.id.imgLike)
            txtLike = itemView.findViewById(R.id.txtLike)
            linearComment = itemView.findViewById(R.id.linearComment)
            txtComment = itemView.findViewById(R.id.txtComment)
            captionlayout = itemView.findViewById(R.id.captionlayout)
            txtCaption = itemView.findViewById(R.id.txtCaption)

        }

        internal fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {

            // A new layout manager and tag adapter are made on every bind. When tagList is null
            // the adapter is null, so tags from a recycled item are cleared rather than shown
            // again.
            layoutManagerlang = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            tagListAdapter = actionHelp.tagList?.let { TagListAdapter(mContext!!, it) }
            recycleviewTags.setHasFixedSize(true)
            recycleviewTags.layoutManager = layoutManagerlang
            recycleviewTags.adapter = tagListAdapter

            // The share icon depends on whether the "com.whatsapp" package check passes. The
            // listener on linearWhatsApp is attached either way.
            if (appInstalledOrNot("com.whatsapp")) {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.vc_whatsapp))
            } else {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.video_share))
            }

            // A null or empty caption hides the whole caption row, so no text from an earlier item
            // stays visible.
            if (actionHelp.caption.isNullOrEmpty()) {
                captionlayout.visibility = View.GONE
            } else {
                captionlayout.visibility = View.VISIBLE
                readMoreOption!!.addReadMoreTo(txtCaption, actionHelp.caption)
            }

            // id is a drawable resource used as the fallback avatar. It is set here and again
            // below as the placeholder and error image for userImage.
            imgUser.setImageResource(id)
            imgVideo.visibility = View.GONE
            txtUserFullName.text = actionHelp.userName
            textUserStatus.text = actionHelp.userStatus
 
            // Without a thumbnail the gray default loads with no listener. With one, the same gray
            // drawable is the placeholder and the error image, so a failed load looks the same as
            // a missing thumbnail.
            if (actionHelp.videoThumb.isNullOrEmpty()) {
                GlideApp.with(mContext!!)
                        .load(R.drawable.default_gray_image_behaviour)
                        .into(imgMainImage)
            } else {
                GlideApp.with(mContext!!)
                        .load(MyImageModel(actionHelp.videoThumb))
                        .placeholder(R.drawable.default_gray_image_behaviour)
                        .error(R.drawable.default_gray_image_behaviour)
                        .listener(ThumbListener(this))
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgMainImage)
            }

            txtCatName.text = actionHelp.categoryName
            // The view count always shows 0 here; no field of actionHelp is read for it.
            txtViewd.text = 0.toString()
            txtWhatsApp.text = actionHelp.share.toString()

            // Like and comment counts are formatted by Common.numberCalculation, while the share
            // count is shown as the raw number.
            txtLike.text = Common.numberCalculation(actionHelp.like)

            var regIdVdo = Utils(mContext).regIdVdo
            // When regIdVdo is 0, the unlike icon shows whatever isLike holds. Only a non-zero
            // value lets isLike choose the icon.
            if (regIdVdo == 0) {
                imgLike.setImageResource(R.drawable.vc_unlike)
            } else {
                if (!actionHelp.isLike) {
                    imgLike.setImageResource(R.drawable.vc_unlike)
                } else {
                    imgLike.setImageResource(R.drawable.vc_like)
                }
            }

            // Listeners capture the adapter position at bind time. Any later change to the list
            // leaves them holding the old position until the holder is bound again.
            linearLike.setOnClickListener(LikeClickListener(this, actionHelp, position))
            txtComment.text = Common.numberCalculation(actionHelp.comment)
            linearComment.setOnClickListener(CommentClickListener(this, actionHelp, position))
            relativeContent.setOnClickListener(ContentClickListener(this, actionHelp, position))
            // The relative file name is prefix + id + extension taken from data. The same string
            // is checked for existence below and passed to the download, WhatsApp and share
            // listeners, so all of them refer to one file.
            val finaldownloadpath = Common.video + actionHelp.id + Common.getfileExtension(actionHelp.data)
            // Folder is the external storage root plus the app_name string, for example
            // "<root>/<app name>".
            val downpath = Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.resources.getString(R.string.app_name)
            val filepath = File(downpath, finaldownloadpath)
            // Both branches hide video_prog, so a recycled holder never keeps showing an earlier
            // item's progress. An existing file shows the done icon; otherwise the download icon
            // shows.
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

            linearDownload.setOnClickListener(DownloadClickListener(this, finaldownloadpath, actionHelp))
            setType("video/*")
            setTypeName("video")
            linearWhatsApp.setOnClickListener(WhatsAppClickListener(this, finaldownloadpath, actionHelp))
            linearAllShare.setOnClickListener(AllShareClickListener(this, finaldownloadpath, actionHelp))
            relativeCatName.setOnClickListener(CatClickListener(this, actionHelp))
            // No user image means the fallback drawable id; otherwise Glide loads the image at
            // normal priority, below the main thumbnail's IMMEDIATE.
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
            user_layout.setOnClickListener(UserClickListener(this, actionHelp))
            imgMore.setOnClickListener(MoreClickListener(this, actionHelp))

            // The follow button is hidden once isFollow is true and shown again for items not yet
            // followed.
            if (actionHelp.isFollow) {
                follow.beGone()
            } else {
                follow.beVisible()
            }

            follow.setOnClickListener(FollowClickListener(this, actionHelp))
        }
    }

    /**
     * Holder for gif items; only view lookups are done here. linearViewd and imgViewd are not
     * looked up in init, so reading them before they are assigned throws.
     */
    inner class GifTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var layoutManagerlang: LinearLayoutManager
        private var tagListAdapter: TagListAdapter? = null
        private var recycleviewTags: RecyclerView
        internal var user_layout: LinearLayout
        internal var imgUser: CircleImageView
        internal var txtUserFullName: TextView
        internal var textUserStatus: TextView
        internal var txtUserName: TextView
        private var imgMore: ImageView
        private var follow: TextView
        private var relativeCatName: RelativeLayout
        private var imgCatIcon: CircleImageView
        private var txtCatName: TextView
        private var relativeContent: RelativeLayout
        private var txtText: HtmlTextView
        private var imgMainImage: ImageView
        private var linearDownload: LinearLayout
        private var imgViewDownload: ImageView
        private var txtViewd: TextView
        private var video_prog: CircleProgressBar
        private var img_done: ImageView
        private var linearWhatsApp: LinearLayout
        private var linearAllShare: LinearLayout
        private var imgWhatsApp: ImageView
        private var txtWhatsApp: TextView
        private var linearLike: LinearLayout
        private var imgLike: ImageView
        private var txtLike: TextView
        private var linearComment: LinearLayout
        private var imgComment: ImageView
        private var txtComment: TextView

        private var txtGif: TextView
        private var progressGif: ProgressBar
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

    }

   


}
