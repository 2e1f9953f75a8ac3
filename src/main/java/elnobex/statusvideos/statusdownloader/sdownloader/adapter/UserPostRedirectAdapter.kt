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
class UserPostRedirectAdapter(context: AppCompatActivity, arrayList: ArrayList<Any>, iw: Int) :
    FeedRedirectAdapter(context, arrayList, iw) {

    override fun textHolder(view: View) = TextTypeViewHolder(view)
    override fun imageHolder(view: View) = ImageTypeViewHolder(view)
    override fun videoHolder(view: View) = VideoTypeViewHolder(view)
    override fun gifHolder(view: View) = GifTypeViewHolder(view)

    inner class TextTypeViewHolder(itemView: View) : RowHolder(itemView) {
        val adapter get() = this@UserPostRedirectAdapter
        private val txtText: HtmlTextView = itemView.findViewById(R.id.txtText)

        override fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            bindRow(actionHelp, id, null)
            txtText.text = actionHelp.data
            relativeContent.setBackgroundColor(KTUtils.color())
            imgViewDownload.setImageResource(R.drawable.ic_copy)
            linearLike.setOnClickListener(TextTypeLikeClick(this, actionHelp, position))
            linearComment.setOnClickListener(TextTypeCommentClick(this, actionHelp, position))
            relativeContent.setOnClickListener(TextTypePreviewClick(this, actionHelp, position))
            linearWhatsApp.setOnClickListener(TextTypeShareTextClick(this, actionHelp))
            linearAllShare.setOnClickListener(TextTypeShareAllClick(this, actionHelp))
            relativeCatName.setOnClickListener(TextTypeCategoryClick(this, actionHelp))
            linearDownload.setOnClickListener(TextTypeCopyClick(this, actionHelp))
            user_layout.setOnClickListener(TextTypeRedirectUserClick(this, actionHelp))
            imgUser.setOnClickListener(TextTypeRedirectUserClickAlt(this, actionHelp))
            imgMore.setOnClickListener(TextTypeSpamClick(this, actionHelp))
        }
    }

    inner class ImageTypeViewHolder(itemView: View) : RowHolder(itemView) {
        val adapter get() = this@UserPostRedirectAdapter
        val imgMainImage: PercentageCropImageView = itemView.findViewById(R.id.imgMainImage)
        val mainBottomRelative: View = itemView.findViewById(R.id.mainBottomRelative)

        override fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            val fileName = Common.image + actionHelp.id + Common.getfileExtension(actionHelp.data)
            bindRow(actionHelp, id, fileName)
            compositeDisposable.add(Observable.fromCallable(ImageTypeHeightCallable2(this, actionHelp))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(ImageTypeLoadAction2(this, actionHelp))
                .subscribe(ImageTypeHeightConsumer2<Int>(this)))
            linearLike.setOnClickListener(ImageTypeBindData2(this, actionHelp, position))
            linearComment.setOnClickListener(ImageTypeBindData3(this, actionHelp, position))
            relativeContent.setOnClickListener(ImageTypeBindData4(this, actionHelp, position))
            linearDownload.setOnClickListener(ImageTypeBindData5(this, fileName, actionHelp))
            linearWhatsApp.setOnClickListener(ImageTypeBindData6(this, fileName, actionHelp))
            linearAllShare.setOnClickListener(ImageTypeBindData7(this, fileName, actionHelp))
            relativeCatName.setOnClickListener(ImageTypeBindData8(this, actionHelp))
            user_layout.setOnClickListener(ImageTypeBindData9(this, actionHelp))
            imgMore.setOnClickListener(ImageTypeBindData10(this, actionHelp))
            imgUser.setOnClickListener(ImageTypeBindData11(this, actionHelp))
        }
    }

    inner class VideoTypeViewHolder(itemView: View) : RowHolder(itemView) {
        val adapter get() = this@UserPostRedirectAdapter
        private val imgMainImage: android.widget.ImageView = itemView.findViewById(R.id.imgMainImage)
        private val imgVideo: View = itemView.findViewById(R.id.imgVideo)

        override fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            val fileName = Common.video + actionHelp.id + Common.getfileExtension(actionHelp.data)
            bindRow(actionHelp, id, fileName)
            imgVideo.visibility = View.VISIBLE
            GlideApp.with(mContext!!).load(MyImageModel(actionHelp.videoThumb))
                .placeholder(R.drawable.default_gray_image_behaviour).error(R.drawable.default_gray_image_behaviour).into(imgMainImage)
            linearLike.setOnClickListener { doLike(actionHelp, position, imgLike, txtLike) }
            linearComment.setOnClickListener { doComment(actionHelp, position) }
            relativeContent.setOnClickListener { privewVideo(actionHelp, position) }
            linearDownload.setOnClickListener { downLoadFile(video_prog, imgViewDownload, img_done, linearDownload, fileName, actionHelp.data) }
            linearWhatsApp.setOnClickListener { setType("video/*"); sharemsg(fileName, video_prog, imgViewDownload, img_done, linearDownload, fileName, actionHelp.data, actionHelp.caption) }
            linearAllShare.setOnClickListener { setType("video/*"); sharemsgALL(fileName, video_prog, imgViewDownload, img_done, linearDownload, fileName, actionHelp.data, actionHelp.caption) }
            relativeCatName.setOnClickListener { categoryRedirect(actionHelp) }
            user_layout.setOnClickListener(VideoTypeRedirectUserClick(this, actionHelp))
            imgUser.setOnClickListener(VideoTypeRedirectUserClickAlt(this, actionHelp))
            imgMore.setOnClickListener(VideoTypeSpamClick(this, actionHelp))
        }
    }

    inner class GifTypeViewHolder(itemView: View) : RowHolder(itemView) {
        val adapter get() = this@UserPostRedirectAdapter
        private val imgMainImage: android.widget.ImageView = itemView.findViewById(R.id.imgMainImage)
        val txtGif: TextView = itemView.findViewById(R.id.txtGif)
        val progressGif: ProgressBar = itemView.findViewById(R.id.progressGif)

        override fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            val fileName = Common.gif + actionHelp.id + Common.getfileExtension(actionHelp.data)
            bindRow(actionHelp, id, fileName)
            progressGif.visibility = View.VISIBLE
            txtGif.visibility = View.VISIBLE
            GlideApp.with(mContext!!).asGif().load(MyImageModel(actionHelp.data)).listener(GifTypeBindData2(this)).into(imgMainImage)
            linearLike.setOnClickListener(GifTypeBindData3(this, actionHelp, position))
            linearComment.setOnClickListener(GifTypeBindData4(this, actionHelp, position))
            relativeContent.setOnClickListener(GifTypeBindData5(this, actionHelp, position))
            linearDownload.setOnClickListener(GifTypeBindData6(this, fileName, actionHelp))
            linearWhatsApp.setOnClickListener(GifTypeBindData7(this, fileName, actionHelp))
            linearAllShare.setOnClickListener(GifTypeBindData8(this, fileName, actionHelp))
            relativeCatName.setOnClickListener(GifTypeBindData9(this, actionHelp))
            user_layout.setOnClickListener(GifTypeBindData10(this, actionHelp))
            imgMore.setOnClickListener(GifTypeBindData11(this, actionHelp))
            imgUser.setOnClickListener(GifTypeBindData12(this, actionHelp))
        }
    }
}
