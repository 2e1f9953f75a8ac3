/*
 * Shows saved statuses as rows from item_saved_status: a round thumbnail, a formatted time, and an
 * image or video label with an icon. Each row also has three actions. A tap on the row sends the
 * position to statusClickInterface, the delete icon sends it to saverInterface, and the share icon
 * opens a system chooser for the file. Every listener captures the position from bind time, so a
 * list that changes without a rebind reports stale indexes.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.ssaver.adapters

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.snatik.storage.Storage
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.interfac.SaverInterface
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants.CommonUtils
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants.StatusModel
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.interfaces.StatusClickInterface
import java.io.File

/**
 * The adapter reads savedModelList but never changes it, so removing an item is left to whoever
 * handles the callbacks.
 */
class SavedAdapter constructor(private val mContext: Context, private val savedModelList: List<StatusModel>, private val statusClickInterface: StatusClickInterface, internal var saverInterface: SaverInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val resources: Resources
    private val storage: Storage
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return SavedViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_saved_status, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val savedViewHolder : SavedViewHolder = viewHolder as SavedViewHolder
        // Glide loads statusPath, crops it to a circle and decodes at 100x100 pixels to keep row
        // thumbnails small.
        Glide.with(mContext).load(savedModelList[i].statusPath)
                .apply(RequestOptions.circleCropTransform()).override(100, 100).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(savedViewHolder.savedImage)
        val textView = savedViewHolder.savedTime
        val statusTimestamp = savedModelList[i].statusTimestamp
        // A model without a timestamp or mime type throws NullPointerException and aborts the
        // bind, so both fields must be set.
        if (statusTimestamp == null) {
            throw NullPointerException()
        } else {
            // The timestamp is passed as a Long together with a time-only pattern and a full
            // date-time pattern.
            textView.setText(CommonUtils.getDayFormat(mContext, statusTimestamp.toLong(), "hh:mm a", "dd MMM yyyy hh:mm a"))
            val statusMimeType = savedModelList[i].statusMimeType
            if (statusMimeType == null) {
               throw NullPointerException()
            } else {
                // Any mime type containing "image" counts as an image: "image/jpeg" is labelled
                // image, and "video/mp4" or any other string is labelled video.
                if (statusMimeType.contains("image")) {
                    savedViewHolder.savedMimeType.setText(resources.getString(R.string.recent_story_image))
                    savedViewHolder.savedMimeTypeIcon.setImageResource(R.drawable.ic_picture)
                } else {
                    savedViewHolder.savedMimeType.setText(resources.getString(R.string.recent_story_video))
                    savedViewHolder.savedMimeTypeIcon.setImageResource(R.drawable.ic_video)
                }
                savedViewHolder.savedStatusLayout.setOnClickListener(View.OnClickListener { statusClickInterface.statusSelected(i) })
                savedViewHolder.share.setOnClickListener(View.OnClickListener {
                    // The File is built from the same statusPath that Glide loads.
                    val newFile = File(savedModelList[i].statusPath)
                    val uriForFile: Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uriForFile = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", newFile)
                    } else {
                        uriForFile = Uri.fromFile(newFile)
                    }
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
                    // Lets the chosen app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The same "image" test as the label sets the MIME type, so the shared type
                    // matches what the row shows.
                    intent.type = if (statusMimeType.contains("image")) "image/*" else "video/*"
                    intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name))
                    mContext.startActivity(Intent.createChooser(intent, mContext.getResources().getString(R.string.share_via)))
                })
                // Delete only reports the position; the file and the list entry are handled by
                // saverInterface.
                savedViewHolder.delete.setOnClickListener(View.OnClickListener { saverInterface.callback(i) })
            }
        }
    }

    override fun getItemCount(): Int {
        return savedModelList.size
    }

    /**
     * Looks up every child view once per inflated row so that onBindViewHolder does no
     * findViewById calls.
     */
    inner class SavedViewHolder : RecyclerView.ViewHolder {
        internal var savedImage: ImageView
        internal var savedMimeType: TextView
        internal var savedMimeTypeIcon: AppCompatImageView
        internal var savedStatusLayout: LinearLayout
        internal var savedTime: TextView
        internal var delete: ImageView
        internal var share : ImageView
        constructor(view: View) : super(view) {
            savedStatusLayout = view.findViewById(R.id.saved_status_layout)
            savedImage = view.findViewById(R.id.saved_image)
            savedMimeType = view.findViewById(R.id.saved_status_mine_textview)
            savedTime = view.findViewById(R.id.saved_status_time)
            savedMimeTypeIcon = view.findViewById(R.id.saved_status_mime_imageview)
            share = view.findViewById(R.id.iv_share1)
            delete = view.findViewById(R.id.iv_delete)
        }
    }
    /**
     * Runs after the constructor properties are assigned, so mContext is ready when resources is
     * filled here.
     */
    init {
        resources = mContext.getResources()
        storage = Storage(mContext)
    }
}
