/*
 * Reacts to each download progress callback by hiding the download image and the done mark and
 * showing the video_prog circle bar. It then posts a ProgressUpdateRunnable with the byte counts
 * to the preview activity's UI thread.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.view.View
import android.widget.ImageView

import com.androidnetworking.interfaces.DownloadProgressListener

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar

internal class DownloadProgressHandler(val preview: MyUploadPreviewActivity) :
    DownloadProgressListener {
    override fun onProgress(bytesDownloaded: Long, totalBytes: Long) {
        preview.imgViewDownload.visibility = View.GONE
        preview.findViewById<CircleProgressBar>(R.id.video_prog).visibility = View.VISIBLE
        preview.findViewById<ImageView>(R.id.img_done).visibility = View.GONE
        // activity!! throws if preview.activity is null when progress arrives.
        preview.activity!!.runOnUiThread(
            ProgressUpdateRunnable(
                this,
                bytesDownloaded, totalBytes
            )
        )
    }
}
