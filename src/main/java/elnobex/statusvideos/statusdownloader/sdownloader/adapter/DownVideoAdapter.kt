/*
 * Lists downloaded media files in a RecyclerView, one row per path in the ActionHelp list passed
 * in by the caller. Binding a row loads two thumbnails and attaches four click handlers. One opens
 * AllDownloadActivity with extras chosen from the file name, two send the file through a share
 * intent, and one asks for confirmation before deleting. Deletion removes the entry from the same
 * list the adapter reads from, notifies the RecyclerView and, once the list is empty, calls back
 * through DeleteInterface so the host can react.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
import elnobex.statusvideos.statusdownloader.sdownloader.AllDownloadActivity
import elnobex.statusvideos.statusdownloader.sdownloader.interfac.DeleteInterface
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

import java.io.File

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * The adapter keeps a reference to fpath rather than a copy, so removals made here are also seen
 * by whoever passed the list in, and the list must not be changed elsewhere without notifying this
 * adapter.
 */
class DownVideoAdapter(context: Activity, private val fpath: ArrayList<ActionHelp>, deleteInterface: DeleteInterface) : RecyclerView.Adapter<DownVideoAdapter.ViewHolder>() {
    internal var screenSize: Int
    internal var activity: Activity
    internal var deleteInterface: DeleteInterface


    init {
        activity = context
        var screenLayout = context.getResources().getConfiguration().screenLayout
        // Masking keeps only the screen-size bits of screenLayout, so the stored value is compared
        // against the Configuration.SCREENLAYOUT_SIZE_* constants rather than against the raw
        // layout flags.
        screenSize = screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        this.deleteInterface = deleteInterface
    }

    /**
     * Looks up every child view once per inflated row so later binds can reuse the references
     * instead of searching the view tree again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var video_action: LinearLayout = itemView.findViewById(R.id.Video_action)
        internal var image_Thumbnail: ImageView = itemView.findViewById(R.id.Image_Thumbnail)
        internal var image_Thumbnail_blur: ImageView = itemView.findViewById(R.id.Image_Thumbnail_blur)
        internal var img_linear_layout: RelativeLayout = itemView.findViewById(R.id.img_linear_layout)

        internal var rl_whats: RelativeLayout = itemView.findViewById(R.id.rl_whats)
        internal var rl_share: RelativeLayout = itemView.findViewById(R.id.rl_share)
        internal var rl_delete: RelativeLayout = itemView.findViewById(R.id.rl_delete)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false for attachToRoot is required because the RecyclerView attaches the row
        // itself; the parent is still used so the layout params from item_all_download are
        // applied.
        val v = LayoutInflater.from(activity).inflate(R.layout.item_all_download, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        viewHolder.video_action.visibility = View.VISIBLE
        // The same file is loaded twice: an 80 by 80 blurred copy fills the backdrop view, and the
        // full image below gets IMMEDIATE priority so it is fetched ahead of the NORMAL-priority
        // blur.
        Glide.with(activity).load(Uri.fromFile(File(fpath[i].downVideo_path))).override(80, 80).priority(Priority.NORMAL).transform(BlurTransformation()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.image_Thumbnail_blur)
        Glide.with(activity).load(Uri.fromFile(File(fpath[i].downVideo_path))).placeholder(R.drawable.placeholder).error(R.drawable.placeholder1).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.IMMEDIATE).into(viewHolder.image_Thumbnail)

        // The listeners capture the bound index i, so they rely on rows being rebound after the
        // list changes; the delete path does this through notifyDataSetChanged.
        viewHolder.img_linear_layout.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", fpath[i].downVideo_path)
            bundle.putString("thumb", Uri.fromFile(File(fpath[i].downVideo_path)).toString())
            bundle.putBoolean("offline", true)
            val file = File(fpath[i].downVideo_path)
            // Branches are tested top to bottom and only the first match runs: a name containing
            // both "GIF" and "IMAGE" takes the GIF branch, and a name matching none of the markers
            // makes the click do nothing.
            when {
                // The "LA" and "PO" branches send only url, thumb and offline, without the name
                // and action extras the later branches add.
                file.name.contains("LA") -> {
                    val moveOff = Intent(activity, AllDownloadActivity::class.java)
                    moveOff.putExtras(bundle)
                    activity.startActivity(moveOff)
                }
                file.name.contains("PO") -> {
                    val moveOff = Intent(activity, AllDownloadActivity::class.java)
                    moveOff.putExtras(bundle)
                    activity.startActivity(moveOff)
                }
                file.name.contains("GIF") -> {
                    val moveOff = Intent(activity, AllDownloadActivity::class.java)
                    bundle.putString("name", "GIF")
                    bundle.putInt("action", 4)
                    moveOff.putExtras(bundle)
                    activity.startActivity(moveOff)
                }
                file.name.contains("IMAGE") -> {
                    val moveOff = Intent(activity, AllDownloadActivity::class.java)
                    bundle.putString("name", "IMAGE")
                    bundle.putInt("action", 2)
                    moveOff.putExtras(bundle)
                    activity.startActivity(moveOff)
                }
                file.name.contains("FILT") -> {
                    val moveOff = Intent(activity, AllDownloadActivity::class.java)
                    bundle.putString("name", "VIDEO")
                    bundle.putInt("action", 3)
                    moveOff.putExtras(bundle)
                    activity.startActivity(moveOff)
                }
            }
        }


        viewHolder.rl_whats.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null launch intent means the target package is not installed, and the else
                // branch then falls back to an unrestricted share chooser.
                val launchIntent = activity.packageManager.getLaunchIntentForPackage("com.whatsapp")
                var shareText = activity.getString(R.string.download_app_status_daily) + "\n"
                shareText += " " + "\n\n"
                shareText += activity.getString(R.string.share_url)
                val file = File(fpath[i].downVideo_path)

                if (launchIntent != null) {
                    if (file.exists()) {
                        // FileProvider requires the authority to match a provider declared with
                        // packageName plus ".provider"; otherwise getUriForFile throws instead of
                        // returning a content URI.
                        val photoURI = FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)

                        val share = Intent()
                        share.action = Intent.ACTION_SEND
                        // setPackage restricts the send intent to the single installed app, so no
                        // chooser is shown.
                        share.setPackage("com.whatsapp")
                        share.type = "video/*"
                        share.putExtra(Intent.EXTRA_TEXT, shareText)
                        share.putExtra(Intent.EXTRA_TITLE, activity.resources.getString(R.string.app_name))
                        share.putExtra(Intent.EXTRA_STREAM, photoURI)
                        activity.startActivity(share)
                    } else {
                        showAlert_Dialog(activity, activity.resources.getString(R.string.app_name), activity.getString(R.string.vdo_not_found), false)

                    }
                } else {
                    val photoURI = FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)

                    val share = Intent()
                    share.action = Intent.ACTION_SEND
                    share.type = "video/*"
                    share.putExtra(Intent.EXTRA_TEXT, shareText)
                    share.putExtra(Intent.EXTRA_TITLE, activity.resources.getString(R.string.app_name))
                    share.putExtra(Intent.EXTRA_STREAM, photoURI)
                    activity.startActivity(share)
                }
            }
        })

        viewHolder.rl_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var shareText = activity.getString(R.string.download_app_status_daily) + "\n"
                shareText += " " + "\n\n"
                shareText += activity.getString(R.string.share_url)
                val file = File(fpath[i].downVideo_path)
                // The existence check lets a file deleted outside the app produce the "not found"
                // dialog instead of an intent that points at nothing.
                if (file.exists()) {
                    val photoURI = FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)

                    val share = Intent()
                    share.action = Intent.ACTION_SEND
                    share.type = "video/*"
                    share.putExtra(Intent.EXTRA_TEXT, shareText)
                    share.putExtra(Intent.EXTRA_TITLE, activity.resources.getString(R.string.app_name))
                    share.putExtra(Intent.EXTRA_STREAM, photoURI)
                    activity.startActivity(share)
                } else {
                    showAlert_Dialog(activity, activity.resources.getString(R.string.app_name), activity.getString(R.string.vdo_not_found), false)

                }

            }
        })
        viewHolder.rl_delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Deletion is deferred to a confirmation dialog, passing the row index so the
                // positive button knows which entry to remove.
                showAlert_DialogDelete(activity, activity.getString(R.string.delete), activity.getString(R.string.r_u_sure_delete), i)
            }
        })


    }

    fun showAlert_DialogDelete(context: Context, title: String, message: String, position: Int) {
        val view = CommonDialog(context, title, message, activity.getString(R.string.no_s), activity.getString(R.string.yes_s), false, false, false)
        view.requestWindowFeature(Window.FEATURE_NO_TITLE)
        view.setCanceledOnTouchOutside(false)
        view.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {

                val file = File(fpath.get(position).downVideo_path)
                Log.e(" target_path", "" + fpath.get(position).downVideo_path)
                // The file and its list entry are removed only when the path is an existing,
                // writable regular file; in any other case the dialog just closes and the row
                // stays.
                if (file.exists() && file.isFile && file.canWrite()) {
                    Toast.makeText(activity, activity.getString(R.string.delete_sucess), Toast.LENGTH_SHORT).show()
                    file.delete()
                    Log.e("d_file", "" + file.name)
                    // The list entry is removed before notifyItemRemoved so the adapter's count
                    // already matches the animation it is told about; notifyDataSetChanged then
                    // rebinds every row, giving the remaining click listeners their shifted
                    // indices.
                    fpath.removeAt(position)
                    notifyItemRemoved(position)
                    notifyDataSetChanged()
                    // Emptiness is checked only after a successful removal, so the callback fires
                    // once, when the last item goes.
                    if (fpath.isEmpty()) {
                        deleteInterface.callback()
                    }
                }
                view.dismiss()
            }

            override fun onNegativeButtonClick() {
                view.dismiss()
            }
        })
        // The transparent background lets the dialog's own layout supply its visible shape. The !!
        // makes this throw if the dialog has no window.
        view.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.show()

    }

    fun showAlert_Dialog(context: Context, title: String, message: String, status: Boolean?) {
        // This dialog only shows a message, and its positive button is the one that closes it.
        val view = CommonDialog(context, title, message, null, null, true, false, false)
        view.requestWindowFeature(Window.FEATURE_NO_TITLE)
        view.setCanceledOnTouchOutside(false)
        view.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                view.dismiss()
            }

            // Left empty, so the negative-button callback from this dialog has no effect.
            override fun onNegativeButtonClick() {}
        })
        view.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.show()
    }

    override fun getItemCount(): Int {
        return fpath.size
    }

    /**
     * Ids equal positions, so removing a row changes the id of every row after it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position makes each row its own view type, so the RecyclerView never hands
        // a recycled holder from one position to a different position.
        return position
    }
}
