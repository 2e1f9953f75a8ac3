/*
 * Binds one uploader's feed rows by giving the shared feed adapter a holder for each content type:
 * text, image, video and GIF. Each holder first calls bindRow and then fills in its own content.
 * After that it wires the row's buttons to the adapter's like, comment, preview, download, share,
 * category, user and report methods. Image and GIF rows route these taps through small listener
 * classes that reach back through the holder's adapter property. Video rows call the same methods
 * from inline lambdas. Every share path calls setType before sharemsg or sharemsgALL.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.PercentageCropImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * One uploader's posts on UserPostActivity: the feed's rows, each with its report menu (imgMore),
 * opening the preview screens of the feed.
 */
class UserPostRedirectAdapter(context: AppCompatActivity, arrayList: ArrayList<Any>, whereFrom: Int) :
    FeedRedirectAdapter(context, arrayList, whereFrom) {

    /**
     * The base adapter builds its rows through these four overrides, so each row type binds with
     * the listeners defined in this class.
     */
    override fun textHolder(view: View) = TextTypeViewHolder(view)
    override fun imageHolder(view: View) = ImageTypeViewHolder(view)
    override fun videoHolder(view: View) = VideoTypeViewHolder(view)
    override fun gifHolder(view: View) = GifTypeViewHolder(view)

    inner class TextTypeViewHolder(itemView: View) : RowHolder(itemView) {
        // The listener classes use this getter to reach the outer adapter's methods and mContext.
        val adapter get() = this@UserPostRedirectAdapter
        private val txtText: HtmlTextView = itemView.findViewById(R.id.txtText)

        override fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            // The file name is null because text rows copy text instead of downloading a file, so
            // the download button shows a copy icon and runs TextTypeCopyClick.
            bindRow(actionHelp, id, null)
            txtText.text = actionHelp.data
            relativeContent.setBackgroundColor(KTUtils.color())
            imgViewDownload.setImageResource(R.drawable.ic_copy)
            // The like, comment and preview listeners keep the position from bind time; they do
            // not read it again when tapped.
            linearLike.setOnClickListener(TextTypeLikeClick(this, actionHelp, position))
            linearComment.setOnClickListener(TextTypeCommentClick(this, actionHelp, position))
            relativeContent.setOnClickListener(TextTypePreviewClick(this, actionHelp, position))
            linearWhatsApp.setOnClickListener(TextTypeShareTextClick(this, actionHelp))
            linearAllShare.setOnClickListener(TextTypeShareAllClick(this, actionHelp))
            relativeCatName.setOnClickListener(TextTypeCategoryClick(this, actionHelp))
            linearDownload.setOnClickListener(TextTypeCopyClick(this, actionHelp))
            user_layout.setOnClickListener(TextTypeRedirectUserClick(this, actionHelp))
            // The user row and the avatar both open the uploader's page.
            imgUser.setOnClickListener(TextTypeRedirectUserClick(this, actionHelp))
            imgMore.setOnClickListener(TextTypeSpamClick(this, actionHelp))
        }
    }

    inner class ImageTypeViewHolder(itemView: View) : RowHolder(itemView) {
        val adapter get() = this@UserPostRedirectAdapter
        val imgMainImage: PercentageCropImageView = itemView.findViewById(R.id.imgMainImage)
        val mainBottomRelative: View = itemView.findViewById(R.id.mainBottomRelative)

        override fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            // The file name is built from the Common.image prefix, the post id and the extension
            // from getfileExtension on the URL. The same name goes to bindRow and to the download
            // and share listeners, so they all refer to one file.
            val fileName = Common.image + actionHelp.id + Common.getfileExtension(actionHelp.data)
            bindRow(actionHelp, id, fileName)
            // UserPostImageHeightCallable runs getHeight on the io scheduler. Its single result
            // reaches UserPostImageHeightConsumer on the main thread, which sets the scale type
            // and the max height. doOnComplete runs after that onNext has passed through, so
            // UserPostImageLoadAction starts the Glide load only once the scaling is set. The
            // subscription is added to compositeDisposable.
            compositeDisposable.add(Observable.fromCallable(UserPostImageHeightCallable(this, actionHelp))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(UserPostImageLoadAction(this, actionHelp))
                .subscribe(UserPostImageHeightConsumer(this)))
            linearLike.setOnClickListener(UserPostImageLikeClick(this, actionHelp, position))
            linearComment.setOnClickListener(UserPostImageCommentClick(this, actionHelp, position))
            relativeContent.setOnClickListener(UserPostImagePreviewClick(this, actionHelp, position))
            linearDownload.setOnClickListener(UserPostImageDownloadClick(this, fileName, actionHelp))
            linearWhatsApp.setOnClickListener(UserPostImageShareClick(this, fileName, actionHelp))
            linearAllShare.setOnClickListener(UserPostImageShareAllClick(this, fileName, actionHelp))
            relativeCatName.setOnClickListener(UserPostImageCategoryClick(this, actionHelp))
            user_layout.setOnClickListener(UserPostImageUserClick(this, actionHelp))
            // imgMore opens the spam and feedback report dialog for this post.
            imgMore.setOnClickListener(UserPostImageReportClick(this, actionHelp))
            imgUser.setOnClickListener(UserPostImageUserClick(this, actionHelp))
        }
    }

    inner class VideoTypeViewHolder(itemView: View) : RowHolder(itemView) {
        val adapter get() = this@UserPostRedirectAdapter
        private val imgMainImage: android.widget.ImageView = itemView.findViewById(R.id.imgMainImage)
        private val imgVideo: View = itemView.findViewById(R.id.imgVideo)

        override fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            val fileName = Common.video + actionHelp.id + Common.getfileExtension(actionHelp.data)
            bindRow(actionHelp, id, fileName)
            // The imgVideo overlay is set visible on every bind.
            imgVideo.visibility = View.VISIBLE
            // The picture comes from videoThumb, not from data, and the gray drawable is used both
            // while loading and on error.
            GlideApp.with(mContext!!).load(MyImageModel(actionHelp.videoThumb))
                .placeholder(R.drawable.default_gray_image_behaviour).error(R.drawable.default_gray_image_behaviour).into(imgMainImage)
            linearLike.setOnClickListener { doLike(actionHelp, position, imgLike, txtLike) }
            linearComment.setOnClickListener { doComment(actionHelp, position) }
            // Tapping the content opens privewVideo instead of the privew used by image and GIF
            // rows.
            relativeContent.setOnClickListener { privewVideo(actionHelp, position) }
            linearDownload.setOnClickListener { downLoadFile(video_prog, imgViewDownload, img_done, linearDownload, fileName, actionHelp.data) }
            // setType must come before sharemsg in the same lambda, as it does in the image and
            // GIF listener classes.
            linearWhatsApp.setOnClickListener { setType("video/*"); sharemsg(fileName, video_prog, imgViewDownload, img_done, linearDownload, fileName, actionHelp.data, actionHelp.caption) }
            linearAllShare.setOnClickListener { setType("video/*"); sharemsgALL(fileName, video_prog, imgViewDownload, img_done, linearDownload, fileName, actionHelp.data, actionHelp.caption) }
            relativeCatName.setOnClickListener { categoryRedirect(actionHelp) }
            user_layout.setOnClickListener(VideoTypeRedirectUserClick(this, actionHelp))
            imgUser.setOnClickListener(VideoTypeRedirectUserClick(this, actionHelp))
            imgMore.setOnClickListener(VideoTypeSpamClick(this, actionHelp))
        }
    }

    /**
     * GIF rows load an animated GIF, and a spinner and a label stay on screen until Glide reports
     * a result.
     */
    inner class GifTypeViewHolder(itemView: View) : RowHolder(itemView) {
        val adapter get() = this@UserPostRedirectAdapter
        private val imgMainImage: android.widget.ImageView = itemView.findViewById(R.id.imgMainImage)
        val txtGif: TextView = itemView.findViewById(R.id.txtGif)
        val progressGif: ProgressBar = itemView.findViewById(R.id.progressGif)

        override fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            val fileName = Common.gif + actionHelp.id + Common.getfileExtension(actionHelp.data)
            bindRow(actionHelp, id, fileName)
            // Both views are shown again on each bind, and UserPostGifLoadListener hides them on
            // either success or failure.
            progressGif.visibility = View.VISIBLE
            txtGif.visibility = View.VISIBLE
            // Unlike image rows, the GIF URL is loaded as it is, without replacing spaces with
            // %20.
            GlideApp.with(mContext!!).asGif().load(MyImageModel(actionHelp.data)).listener(UserPostGifLoadListener(this)).into(imgMainImage)
            linearLike.setOnClickListener(UserPostGifLikeClick(this, actionHelp, position))
            linearComment.setOnClickListener(UserPostGifCommentClick(this, actionHelp, position))
            relativeContent.setOnClickListener(UserPostGifPreviewClick(this, actionHelp, position))
            linearDownload.setOnClickListener(UserPostGifDownloadClick(this, fileName, actionHelp))
            linearWhatsApp.setOnClickListener(UserPostGifShareClick(this, fileName, actionHelp))
            linearAllShare.setOnClickListener(UserPostGifShareAllClick(this, fileName, actionHelp))
            relativeCatName.setOnClickListener(UserPostGifCategoryClick(this, actionHelp))
            user_layout.setOnClickListener(UserPostGifUserClick(this, actionHelp))
            imgMore.setOnClickListener(UserPostGifReportClick(this, actionHelp))
            imgUser.setOnClickListener(UserPostGifUserClick(this, actionHelp))
        }
    }
}
