package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.app.Activity
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import de.hdodenhof.circleimageview.CircleImageView
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags
import elnobex.statusvideos.statusdownloader.sdownloader.utils.readmoretextview.ReadMoreOption
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.Utils
import java.io.File
import org.sufficientlysecure.htmltextview.HtmlTextView

class NEWFilterAllVideoAdapter:
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mContext: Activity? = null
    private var readMoreOption: ReadMoreOption? = null

    /**
     * View type ids; only TYPE_STATUS and mypreference lack setters, and the other setters are
     * private to this class.
     */
    companion object {
        val TYPE_STATUS = 0
        var TEXT_TYPE = 1
            private set
        var IMAGE_TYPE = 2
            private set
        var VIDEO_TYPE = 3
            private set
        var GIF_TYPE = 4
            private set
        var TRENDING = 12
            private set
        var TYPE_LOAD = 13
            private set
        val mypreference = ""
    }


    /**
     * All lateinit views must be assigned before bindData runs, or reading them throws
     * UninitializedPropertyAccessException.
     */
    inner class GifTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tagListAdapter: TagListAdapter? = null
        lateinit var recycleviewTags: RecyclerView
        lateinit var layoutManagerlang: LinearLayoutManager
        private lateinit var user_layout: LinearLayout

        private lateinit var imgUser: CircleImageView
        private lateinit var txtUserFullName: TextView
        private lateinit var textUserStatus: TextView
        internal lateinit var imgMore: ImageView
        internal lateinit var follow: TextView


        internal lateinit var relativeCatName: RelativeLayout
        internal lateinit var imgCatIcon: CircleImageView
        internal lateinit var txtCatName: TextView

        internal lateinit var relativeContent: RelativeLayout
        internal var linearViewd: LinearLayout? = null
        internal var imgViewd: ImageView? = null

        internal lateinit var txtText: HtmlTextView
        internal lateinit var imgMainImage: ImageView

        internal lateinit var linearDownload: LinearLayout
        internal lateinit var imgViewDownload: ImageView
        internal lateinit var txtViewd: TextView

        internal lateinit var video_prog: CircleProgressBar
        internal lateinit var img_done: ImageView
        internal lateinit var linearWhatsApp: LinearLayout
        internal lateinit var linearAllShare: LinearLayout
        internal lateinit var imgWhatsApp: ImageView
        internal lateinit var txtWhatsApp: TextView

        internal lateinit var linearLike: LinearLayout
        internal lateinit var imgLike: ImageView
        internal lateinit var txtLike: TextView
        internal lateinit var linearComment: LinearLayout
        internal lateinit var imgComment: ImageView
        internal lateinit var txtComment: TextView
        internal lateinit var txtGif: TextView

        internal lateinit var progressGif: ProgressBar
        internal lateinit var captionlayout: LinearLayout
        internal lateinit var txtCaption: TextView

        /**
         * id is a drawable resource used for the user avatar fallback; mContext must be non-null
         * here because it is force-unwrapped throughout.
         */
        internal fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            layoutManagerlang = LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL, false
            )

            // A null tag list sets a null adapter, which clears the tags left by the item this
            // holder showed before.
            val tagList: ArrayList<Tags>? = actionHelp.getTagList()
            if (tagList != null) {
                tagListAdapter = TagListAdapter(mContext!!, tagList)
            } else {
                tagListAdapter = null
            }

            recycleviewTags.setHasFixedSize(true)
            recycleviewTags.setLayoutManager(layoutManagerlang)
            recycleviewTags.setAdapter(tagListAdapter)

            // The WhatsApp icon is shown only when that package is installed; otherwise the
            // generic share icon is used.
            val whatsappInstalled: Boolean = appInstalledOrNot("com.whatsapp")
            if (whatsappInstalled) {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.vc_whatsapp))
            } else {
                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.video_share))
            }


            if (!actionHelp.getCaption().isNullOrEmpty()) {
                captionlayout.setVisibility(View.VISIBLE)
                // readMoreOption is force-unwrapped, so it must be set before any row with a
                // caption is bound.
                readMoreOption!!.addReadMoreTo(txtCaption, actionHelp.getCaption())

            } else {
                captionlayout.setVisibility(View.GONE)

            }


            // A null or empty avatar URL uses the same resource id that serves as the Glide
            // placeholder and error image.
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

            // The spinner is shown before the request starts, and both listener callbacks hide it,
            // so it clears on success and on failure.
            progressGif.setVisibility(View.VISIBLE)
            txtUserFullName.setText(actionHelp.getUserName())
            textUserStatus.setText(actionHelp.getUserStatus())
            GlideApp.with(mContext!!)
                .asGif()
                .placeholder(R.drawable.default_gray_image_behaviour)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        Log.e(
                            "Glide",
                            "onLoadFailed -Exception-$e-model-$model-target-$target",
                            e
                        )
                        progressGif.setVisibility(View.GONE)
                        // Returning false lets Glide still apply its own error or result handling
                        // to the target instead of the listener consuming it.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        progressGif.setVisibility(View.GONE)
                        return false
                    }
                })
                .load(MyImageModel(actionHelp.getData()))
                .into(imgMainImage)

            txtCatName.setText(actionHelp.getCategoryName())
            // The view count text is always set to 0 on bind, whatever the item holds.
            txtViewd.text = 0.toString() + ""

            txtWhatsApp.setText(actionHelp.getShare().toString() + "")
            txtLike.text = Common.numberCalculation(actionHelp.getLike())


            val utils = Utils(mContext)


            // The like icon follows actionHelp.isLike() unless getRegIdVdo() is exactly 0; in that
            // case it always shows unliked, and a null id still uses the item's own state.
            if (utils.getRegIdVdo() == null || utils.getRegIdVdo() != 0) {
                if (!actionHelp.isLike()) {
                    imgLike.setImageResource(R.drawable.vc_unlike)
                } else {
                    imgLike.setImageResource(R.drawable.vc_like)
                }
            } else {
                imgLike.setImageResource(R.drawable.vc_unlike)
            }

            // The count and liked flag change on the item before the listener is called, so
            // onLikeSelect receives the already toggled state. With a like count of 5 that is not
            // liked, a tap makes it 6 and liked.
            linearLike.setOnClickListener {

                if (actionHelp.isLike()) {
                    imgLike.setImageResource(R.drawable.vc_unlike)
                    actionHelp.setLike(actionHelp.getLike() - 1)
                    actionHelp.setLiked(false)
                } else {
                    imgLike.setImageResource(R.drawable.vc_like)
                    actionHelp.setLike(actionHelp.getLike() + 1)
                    actionHelp.setLiked(true)
                }
                // position is fixed when the row is bound, not read when the tap happens, so it
                // can go stale if items move without a rebind.
                listener.onLikeSelect(this, actionHelp, position)
            }

            txtComment.setText(Common.numberCalculation(actionHelp.getComment()))
            linearComment.setOnClickListener {
                listener.onCommentSelect(this, actionHelp, position)
            }
            relativeContent.setOnClickListener {
                listener.onItemClick(this, actionHelp, position)

            }

            // This same fileName is used for the exists check, the download dialog and WhatsApp
            // sharing, so changing how it is built changes all three together.
            var fileName =
                Common.getGif() + actionHelp.getId() + Common.getfileExtension(actionHelp.getData())
            // The saved file is looked up as <external storage root>/<app_name>/<fileName>, with
            // app_name read from string resources.
            var path =
                Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.resources.getString(
                    R.string.app_name
                )
            // An already saved GIF shows the done icon and disables the download button
            var file = File(path, fileName)
            // An existing file means the download cannot be started again from this row until it
            // is rebound.
            if (file.exists()) {
                video_prog.setVisibility(View.GONE)
                imgViewDownload.setVisibility(View.GONE)
                img_done.setVisibility(View.VISIBLE)
                linearDownload.setClickable(false)
            } else {
                // Every view and the clickable flag are reset here because recycled holders may
                // still show the done state from an earlier item.
                video_prog.setVisibility(View.GONE)
                imgViewDownload.setVisibility(View.VISIBLE)
                img_done.setVisibility(View.GONE)
                linearDownload.setClickable(true)
            }
            linearDownload.setOnClickListener {
                val recordPath = actionHelp.getData()
                // The download icon is swapped for the progress ring on tap, and those views are
                // handed to the dialog along with the file name.
                imgViewDownload.setVisibility(View.GONE)
                video_prog.setVisibility(View.VISIBLE)
                img_done.setVisibility(View.GONE)
                downLoadDailogue.showDownloadDialog(
                    recordPath,
                    actionHelp,
                    fileName,
                    video_prog,
                    linearDownload,
                    imgViewDownload,
                    img_done
                )

            }
            setType("image/*")
            setTypeName("gif")


            linearWhatsApp.setOnClickListener {
                downLoadDailogue.shareStatus(mContext, actionHelp, 1, fileName, getTYPESTR(),type)
            }

            linearAllShare.setOnClickListener {

                downLoadDailogue.shareData(mContext, actionHelp.getData())

            }


            relativeCatName.setOnClickListener {
                listener.onCatSelect(this, actionHelp)

            }
            user_layout.setOnClickListener {
                listener.onCatSelect(this, actionHelp)
            }

            imgMore.setOnClickListener {
                listener.onMoreSelect(actionHelp)
            }

            // The follow button is hidden for users the item marks as already followed.
            if (actionHelp.isFollow()) {
                follow.beGone()
            } else {
                follow.beVisible()
            }
            follow.setOnClickListener {
                listener.onFollowSelect(this, actionHelp)
            }

        }
    }

    class LoadHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
