package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import org.sufficientlysecure.htmltextview.HtmlTextView

class NEWFilterAllVideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Inner class, so each holder keeps a reference to its adapter. Each non-null field below is
     * looked up once here, so the item layout must contain every id used; a missing one throws
     * when the holder is built.
     */
    inner class VideoTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var user_layout: LinearLayout
        internal var imgUser: CircleImageView
        internal var txtUserFullName: TextView
        internal var textUserStatus: TextView
        internal var txtUserName: TextView
        internal var imgMore: ImageView
        internal var follow: TextView

        var recycleviewTags: RecyclerView
        /**
         * Not set in init, so reading it before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var layoutManagerlang: LinearLayoutManager
        /**
         * Stays null until a tag adapter is attached to recycleviewTags.
         */
        var tagListAdapter: TagListAdapter? = null

        internal var relativeCatName: RelativeLayout
        internal var imgCatIcon: CircleImageView
        internal var txtCatName: TextView

        internal var relativeContent: RelativeLayout
        internal var imgMainImage: ImageView
        internal var imgVideo: ImageView
        internal var txtVideoSize: TextView
        /**
         * linearViewd and imgViewd are never looked up in init, so they stay null unless assigned
         * later, unlike txtViewd.
         */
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
        /**
         * The view at R.id.txtText must be an HtmlTextView, or the cast in init throws
         * ClassCastException. The same goes for the CircleImageView and CircleProgressBar fields.
         */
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

            // Nested list for tags. No layout manager or adapter is set here.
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
    }
}
