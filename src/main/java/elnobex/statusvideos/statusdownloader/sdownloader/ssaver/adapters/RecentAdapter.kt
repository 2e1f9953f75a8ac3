/*
 * Shows a list of status items as rows, each with a round thumbnail, a time label, an
 * image-or-video tag and share and download buttons. onCreateViewHolder inflates one row layout
 * into a RecentViewHolder, and onBindViewHolder fills it from statusModelList at the given
 * position. Each bind checks whether a copy of the item exists in the "DP Status saver" folder
 * under external storage, and shows either the saved icon or the download icon. A row tap goes to
 * statusClickInterface with the position. Share sends the file through a chooser. Download asks
 * for confirmation and then copies the file with Storage, which the init block at the bottom
 * creates along with resources.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.ssaver.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.snatik.storage.Storage

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
import elnobex.statusvideos.statusdownloader.dialogs.ConfirmDialog
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants.CommonUtils
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants.StatusModel
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.interfaces.StatusClickInterface
import elnobex.statusvideos.statusdownloader.utils.GlideApp

import java.io.File

/**
 * The Activity is used as a Context and also for startActivity, for dialogs and for its
 * isFinishing check, so a plain Context would not be enough.
 */
class RecentAdapter(private val mContext: Activity, private val statusModelList: List<StatusModel>, private val statusClickInterface: StatusClickInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Cached from mContext in the init block so that each bind does not have to fetch it again for
     * the image and video labels.
     */
    private val resources: Resources
    /**
     * Builds the saved-copy paths and does the exists, mkdir and copy work for both the icon check
     * and the download action.
     */
    internal val storage : Storage


    /**
     * viewType is ignored, so every row uses the same layout and holder type.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_recent_status, viewGroup, false)
        return RecentViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The cast holds because onCreateViewHolder only ever returns RecentViewHolder.
        val holder = viewHolder as RecentViewHolder

        // Show the "saved" icon if this status was already copied to the save folder
        val savedFile = File(storage.getExternalStorageDirectory() + File.separator + "DP Status saver" + File.separator + File(statusModelList[position].statusPath).name)
        // Only the file name is compared, not its content. For example, statusPath ".../abc.jpg"
        // is checked as "<external root>/DP Status saver/abc.jpg".
        if (storage.isFileExist(savedFile.getAbsolutePath())) {
            holder.save.visibility = View.VISIBLE
            holder.download.visibility = View.GONE
        } else {
            holder.save.visibility = View.GONE
            holder.download.visibility = View.VISIBLE
        }

        // Loads a 100x100 circle crop from the status path and caches it on disk, so re-binding a
        // scrolled row can reuse it.
        GlideApp.with(mContext)
                .load(statusModelList[position].statusPath)
                .apply(RequestOptions.circleCropTransform())
                .override(100, 100)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.statusImage)




        // The timestamp is stored as text and parsed here. A null value fails at !!, and
        // non-numeric text fails at toLong.
        holder.statusTime.setText(CommonUtils.getDayFormat(mContext, statusModelList[position].statusTimestamp!!.toLong(), "hh:mm a", "dd MMM yyyy hh:mm a"))
        // Any MIME type that does not contain "image" gets the video label and icon.
        if (statusModelList[position].statusMimeType!!.contains("image")) {
            holder.statusMimeType.setText(resources.getString(R.string.recent_story_image))
            holder.statusMimeTypeIcon.setImageResource(R.drawable.ic_picture)
        } else {
            holder.statusMimeType.setText(resources.getString(R.string.recent_story_video))
            holder.statusMimeTypeIcon.setImageResource(R.drawable.ic_video)
        }
        // The lambda captures the position this row was bound with. That use of the position is
        // why the RecyclerView lint check is suppressed on the parameter.
        holder.liveStatusLayout.setOnClickListener { statusClickInterface.statusSelected(position) }

        holder.share.setOnClickListener {
            val shareFile = File(statusModelList[position].statusPath)
            val statusUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(mContext, mContext.packageName + ".provider", shareFile)
            } else {
                Uri.fromFile(shareFile)
            }
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, statusUri)
            // Without this grant, the receiving app cannot open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Uses the same "image" substring test as the label, so the wildcard type matches what
            // the row shows.
            shareIntent.type = if (statusModelList[position].statusMimeType!!.contains("image")) "image/*" else "video/*"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.resources.getString(R.string.app_name))
            mContext.startActivity(Intent.createChooser(shareIntent, mContext.resources.getString(R.string.share_via)))
        }


        holder.download.setOnClickListener {
            Log.e("postion:::::::", position.toString())

            val dilog_ad_general = ConfirmDialog(mContext, mContext.getString(R.string.download), mContext.getString(R.string.r_sure_u_want_download))
            dilog_ad_general.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dilog_ad_general.setListener(object : ConfirmDialog.OnButtonClick {
                override fun onOkButtonClick() {
                    // Makes sure the target folder exists before the copy writes into it.
                    storage.createDirectory(storage.getExternalStorageDirectory() + File.separator + "DP Status saver")
                    // The destination is built the same way as in the bind check, so a successful
                    // copy makes that check find the file on later binds.
                    val copied = storage.copy(statusModelList.get(position).statusPath, File(storage.getExternalStorageDirectory() + File.separator + "DP Status saver" + File.separator + File(statusModelList.get(position).statusPath).getName()).getAbsolutePath())
                    if (copied) {
                        val savedFile = File(storage.getExternalStorageDirectory() + File.separator + "DP Status saver" + File.separator + File(statusModelList.get(position).statusPath).getName())
                        // Updates this holder's icons directly instead of notifying the adapter,
                        // so the change shows without a re-bind.
                        if (storage.isFileExist(savedFile.getAbsolutePath())) {
                            holder.save.visibility = View.VISIBLE
                            holder.download.visibility = View.GONE
                        } else {
                            holder.save.visibility = View.GONE
                            holder.download.visibility = View.VISIBLE
                        }

                        val toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.status_download_successfully), Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                        toast.show()
                        // The dialog is dismissed in both branches, so it never stays open after
                        // OK.
                        dilog_ad_general.dismiss()
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                        dilog_ad_general.dismiss()
                    }
                }

                override fun onCancelButtonClick() {
                    Log.e("okok", "cenecle")
                    dilog_ad_general.dismiss()
                }
            })
            val window = dilog_ad_general.getWindow()
            // A transparent window background lets the dialog's own layout set its visible shape.
            // !! throws if the dialog has no window.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Skips showing the dialog while the activity is closing, because a window cannot be
            // added to a finishing activity.
            if (!mContext.isFinishing) {
                dilog_ad_general.show()
            }

        }
    }

    /**
     * Shows a CommonDialog with the given title and message, where the positive button dismisses
     * it and the negative button does nothing. The finishing check uses mContext, not the passed
     * context.
     */
    fun showAlert_Dialog(context: Context, title: String, message: String, status: Boolean?) {
        val dialog_privacy_policy = CommonDialog(context, title, message, null, null, true, false, false)
        dialog_privacy_policy.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog can only be closed through its buttons, not by tapping outside it.
        dialog_privacy_policy.setCanceledOnTouchOutside(false)
        dialog_privacy_policy.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {

                dialog_privacy_policy.dismiss()

            }

            override fun onNegativeButtonClick() {

            }
        })
        val window = dialog_privacy_policy.getWindow()
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!mContext.isFinishing) {
            dialog_privacy_policy.show()
        }
    }

    /**
     * One row per status model, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return statusModelList.size
    }

    /**
     * It is declared inner, so it can reach the adapter's members. The views are looked up once
     * per holder and then reused on every bind.
     */
    inner class RecentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var liveStatusLayout: LinearLayout
        internal var statusImage: ImageView
        internal var statusMimeType: TextView
        internal var statusTime: TextView
        internal var statusMimeTypeIcon: AppCompatImageView
        internal var share: ImageView
        internal var download: ImageView
        internal var save: ImageView

        init {
            // Each id must exist in item_recent_status, which is the layout inflated in
            // onCreateViewHolder.
            liveStatusLayout = view.findViewById(R.id.live_status_layout)
            statusImage = view.findViewById(R.id.status_image)
            statusMimeType = view.findViewById(R.id.live_status_mine_textview)
            statusTime = view.findViewById(R.id.live_status_time)
            statusMimeTypeIcon = view.findViewById(R.id.live_status_mime_imageview)
            share = view.findViewById(R.id.iv_share)
            download = view.findViewById(R.id.iv_download)
            save = view.findViewById(R.id.iv_save)
        }

    }
    /**
     * This runs during construction, after the parameter properties are set, so storage and
     * resources are ready before any bind.
     */
    init {
        storage = Storage(mContext)
        resources = mContext.resources
    }
}
