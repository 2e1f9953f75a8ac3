/*
 * Supplies the four row holders for one's own uploads. Each holder calls bindRow, sets up its own
 * content and attaches a click listener to every action view, and the listeners reach this adapter
 * through the holder's adapter property. Downloading goes straight to AndroidNetworking only when
 * storage permission is granted and the file is not yet saved; in every other case the base
 * download runs. Deleting shows a dialog, sends an encrypted request, and in its reply block
 * removes the post and switches MyUploadActivity's static views to the empty state when the list
 * runs out.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.sdownloader.MyUploadActivity
import elnobex.statusvideos.statusdownloader.sdownloader.MyUploadPreviewActivity
import elnobex.statusvideos.statusdownloader.sdownloader.encryptedBody
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.sendEncrypted
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.PercentageCropImageView
import elnobex.statusvideos.statusdownloader.utils.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlTextView
import java.io.File

/**
 * One's own posts on MyUploadActivity: the feed's rows, each opening MyUploadPreviewActivity and
 * with delete (imgMore) in place of the report menu; downloads show the progress notification.
 */
class MyUploadRedirectAdapter(context: AppCompatActivity, arrayList: ArrayList<Any>, whereFrom: Int) :
    FeedRedirectAdapter(context, arrayList, whereFrom) {

    /**
     * Lets callers pass an object listener instead of the base class's lambda.
     */
    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    /**
     * The bound method reference becomes the base callback, so onLoadMore is called on the given
     * listener each time the last row binds.
     */
    fun setLoadMoreListener(loadMoreListener: OnLoadMoreListener) = setLoadMoreListener(loadMoreListener::onLoadMore)

    override fun textHolder(view: View) = TextTypeViewHolder(view)
    override fun imageHolder(view: View) = ImageTypeViewHolder(view)
    override fun videoHolder(view: View) = VideoTypeViewHolder(view)
    override fun gifHolder(view: View) = GifTypeViewHolder(view)

    /**
     * Same preview as the feed's, but with MyUploadPreviewActivity as the screen to open.
     */
    override fun privew(actionHelp: ActionHelp, position: Int) = feed.privew(actionHelp, position, MyUploadPreviewActivity::class.java)

    /** The feed's download, with the progress also shown as a notification. */
    override fun downLoadFile(video_prog: CircleProgressBar, img_dw: ImageView, img_done: ImageView, rl_down: LinearLayout, name: String, videoThumb: String) {
        val folder = File(Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.getString(R.string.app_name))
        // The direct download runs only when write permission is granted and folder/name does not
        // exist yet; either failing condition sends the call to the base.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || File(folder, name).exists()) {
            // asks for the permission, or shows the file as saved
            return super.downLoadFile(video_prog, img_dw, img_done, rl_down, name, videoThumb)
        }
        // Saves videoThumb as folder/name. Every download shares the tag "downloadTest", and each
        // one gets a new empty Ref.ObjectRef for its progress listener.
        AndroidNetworking.download(videoThumb, folder.absolutePath, name).setTag("downloadTest").setPriority(Priority.MEDIUM).build()
            .setDownloadProgressListener(FileDownloadProgressListener(this, img_dw, video_prog, img_done, Ref.ObjectRef()))
            .startDownload(FileDownloadListener(video_prog, img_done, img_dw, rl_down))
    }

    /** Asks before deleting the post (POST v1/generalInfo/myUpload/delete); a deleted post leaves the list. */
    fun showAlert_DialogDelete(context: Context?, title: String, message: String, actionHelp: ActionHelp, position: Int) {
        // context must not be null, since the !! throws otherwise; the cancel label goes on the
        // negative button and the delete label on the positive one.
        val dialog = CommonDialog(context!!, title, message, context.getString(R.string.cancel), context.getString(R.string.delete), false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touching outside does not close the dialog, so one of the two buttons has to be chosen.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                dialog.dismiss()
                // The body carries the post id as generalInfoId and the stored user id as regId.
                val request = JSONObject().put("generalInfoId", actionHelp.id).put("regId", Utils(mContext).getRegIdVdo())
                sendEncrypted(mContext!!, ApiUtils.getAPIService(mContext).deletePost(encryptedBody(request, mContext))) {
                    // The post is removed by object rather than by index, so the position captured
                    // when the row was bound cannot remove the wrong post after earlier deletions.
                    arrayList.remove(actionHelp)
                    // Redraws every row and also clears the base's loading flag.
                    notifyDataChanged()
                    if (arrayList.isEmpty()) {
                        // Reaches MyUploadActivity through static fields; llNodata must be
                        // non-null here, since the !! throws otherwise.
                        MyUploadActivity.recyclerView.visibility = View.GONE
                        MyUploadActivity.llNodata!!.visibility = View.VISIBLE
                    }
                }
            }

            override fun onNegativeButtonClick() {
                dialog.dismiss()
            }
        })
        // The dialog window gets a transparent background, so only the dialog's own layout is
        // drawn.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    inner class TextTypeViewHolder(itemView: View) : RowHolder(itemView) {
        /**
         * Each holder exposes the outer adapter so that its click listeners can reach it.
         */
        val adapter get() = this@MyUploadRedirectAdapter
        private val txtText: HtmlTextView = itemView.findViewById(R.id.txtText)

        override fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            // Text posts pass no file name, so no saved-file state is checked, and the download
            // button is used for copying instead.
            bindRow(actionHelp, id, null)
            txtText.text = actionHelp.data
            // KTUtils.color() is applied again on every bind, so a recycled row can get a
            // different background color.
            relativeContent.setBackgroundColor(KTUtils.color())
            imgViewDownload.setImageResource(R.drawable.ic_copy)
            linearLike.setOnClickListener(TextTypeLikeClickListener(this, actionHelp, position))
            linearComment.setOnClickListener(TextTypeCommentClickListener(this, actionHelp, position))
            relativeContent.setOnClickListener(TextTypePreviewClickListener(this, actionHelp, position))
            linearWhatsApp.setOnClickListener(TextTypeShareTextClickListener(this, actionHelp))
            linearAllShare.setOnClickListener(TextTypeShareAllClickListener(this, actionHelp))
            relativeCatName.setOnClickListener(TextTypeCategoryClickListener(this, actionHelp))
            linearDownload.setOnClickListener(TextTypeCopyClickListener(this, actionHelp))
            user_layout.setOnClickListener(TextTypeUserRedirectClickListener(this, actionHelp))
            // Both the user area and the avatar lead to the same user redirect.
            imgUser.setOnClickListener(TextTypeUserRedirectClickListener(this, actionHelp))
            // The delete listener keeps the position from this bind.
            imgMore.setOnClickListener(TextTypeDeleteClickListener(this, actionHelp, position))
        }
    }

    inner class ImageTypeViewHolder(itemView: View) : RowHolder(itemView) {
        val adapter get() = this@MyUploadRedirectAdapter
        val imgMainImage: PercentageCropImageView = itemView.findViewById(R.id.imgMainImage)
        val mainBottomRelative: View = itemView.findViewById(R.id.mainBottomRelative)

        override fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            // The file name is Common.image, then the post id, then the extension that
            // Common.getfileExtension finds in data; the download and share listeners reuse this
            // name.
            val fileName = Common.image + actionHelp.id + Common.getfileExtension(actionHelp.data)
            bindRow(actionHelp, id, fileName)
            // The height is worked out on an io thread and delivered on the main thread. The scale
            // consumer gets the value first, and the load action runs afterwards on completion;
            // the subscription is added to compositeDisposable, so detaching the adapter stops it.
            compositeDisposable.add(Observable.fromCallable(ImageTypeHeightCallable(this, actionHelp))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(ImageTypeLoadAction(this, actionHelp))
                .subscribe(ImageTypeScaleConsumer(this)))
            // Image listeners take the adapter and the holder separately, while the text holder's
            // listeners take only the holder.
            linearLike.setOnClickListener(ImageLikeClickListener(adapter, this, actionHelp, position))
            linearComment.setOnClickListener(ImageCommentClickListener(adapter, actionHelp, position))
            relativeContent.setOnClickListener(ImagePreviewClickListener(adapter, actionHelp, position))
            linearDownload.setOnClickListener(ImageDownloadClickListener(adapter, this, fileName, actionHelp))
            linearWhatsApp.setOnClickListener(ImageShareClickListener(adapter, this, fileName, actionHelp))
            linearAllShare.setOnClickListener(ImageShareAllClickListener(adapter, this, fileName, actionHelp))
            relativeCatName.setOnClickListener(ImageCategoryClickListener(adapter, actionHelp))
            user_layout.setOnClickListener(ImageUserRedirectClickListener(adapter, actionHelp))
            imgUser.setOnClickListener(ImageUserRedirectClickListener(adapter, actionHelp))
            imgMore.setOnClickListener(ImageDeleteClickListener(adapter, actionHelp, position))
        }
    }

    inner class VideoTypeViewHolder(itemView: View) : RowHolder(itemView) {
        val adapter get() = this@MyUploadRedirectAdapter
        private val imgMainImage: ImageView = itemView.findViewById(R.id.imgMainImage)
        val imgVideo: View = itemView.findViewById(R.id.imgVideo)

        override fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            // The file name is built as for images, but with the Common.video prefix.
            val fileName = Common.video + actionHelp.id + Common.getfileExtension(actionHelp.data)
            bindRow(actionHelp, id, fileName)
            // imgVideo is hidden on every bind.
            imgVideo.visibility = View.GONE
            // The thumbnail loads with a gray placeholder and error image, and ImageLoadListener
            // is given this holder.
            GlideApp.with(mContext!!).load(MyImageModel(actionHelp.videoThumb)).placeholder(R.drawable.default_gray_image_behaviour)
                .error(R.drawable.default_gray_image_behaviour).listener(ImageLoadListener(this)).into(imgMainImage)
            linearLike.setOnClickListener(VideoTypeLikeClickListener(this, actionHelp, position))
            linearComment.setOnClickListener(VideoTypeCommentClickListener(this, actionHelp, position))
            relativeContent.setOnClickListener(PreviewClickListener(this, actionHelp, position))
            linearDownload.setOnClickListener(VideoTypeDownloadClickListener(this, fileName, actionHelp))
            linearWhatsApp.setOnClickListener(ShareClickListener(this, fileName, actionHelp))
            linearAllShare.setOnClickListener(ShareAllClickListener(this, fileName, actionHelp))
            relativeCatName.setOnClickListener(CategoryRedirectClickListener(this, actionHelp))
            user_layout.setOnClickListener(UserRedirectClickListener(this, actionHelp))
            // The avatar uses a different listener class from user_layout, unlike the other row
            // types.
            imgUser.setOnClickListener(VideoTypeUserRedirectClickListener(this, actionHelp))
            imgMore.setOnClickListener(VideoTypeDeleteClickListener(this, actionHelp, position))
        }
    }

    inner class GifTypeViewHolder(itemView: View) : RowHolder(itemView) {
        val adapter get() = this@MyUploadRedirectAdapter
        private val imgMainImage: ImageView = itemView.findViewById(R.id.imgMainImage)
        val txtGif: TextView = itemView.findViewById(R.id.txtGif)
        val progressGif: ProgressBar = itemView.findViewById(R.id.progressGif)

        override fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {
            val fileName = Common.gif + actionHelp.id + Common.getfileExtension(actionHelp.data)
            bindRow(actionHelp, id, fileName)
            // The progress bar and the label are shown on every bind before the GIF starts
            // loading; GifLoadListener is given this holder.
            progressGif.visibility = View.VISIBLE
            txtGif.visibility = View.VISIBLE
            // The GIF itself is loaded from data as an animated GIF, not from a thumbnail.
            GlideApp.with(mContext!!).asGif().load(MyImageModel(actionHelp.data)).listener(GifLoadListener(this)).into(imgMainImage)
            linearLike.setOnClickListener(GifLikeClickListener(adapter, this, actionHelp, position))
            linearComment.setOnClickListener(GifCommentClickListener(adapter, actionHelp, position))
            relativeContent.setOnClickListener(GifPreviewClickListener(adapter, actionHelp, position))
            linearDownload.setOnClickListener(GifDownloadClickListener(adapter, this, fileName, actionHelp))
            linearWhatsApp.setOnClickListener(GifShareClickListener(adapter, this, fileName, actionHelp))
            linearAllShare.setOnClickListener(GifShareAllClickListener(adapter, this, fileName, actionHelp))
            relativeCatName.setOnClickListener(GifCategoryClickListener(adapter, actionHelp))
            user_layout.setOnClickListener(GifUserRedirectClickListener(adapter, actionHelp))
            imgUser.setOnClickListener(GifUserRedirectClickListener(adapter, actionHelp))
            imgMore.setOnClickListener(GifDeleteClickListener(adapter, actionHelp, position))
        }
    }
}
