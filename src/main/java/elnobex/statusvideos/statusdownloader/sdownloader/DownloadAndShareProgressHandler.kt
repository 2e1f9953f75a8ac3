package elnobex.statusvideos.statusdownloader.sdownloader

import android.view.View
import android.widget.ImageView

import com.androidnetworking.interfaces.DownloadProgressListener

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar

/**
 * Progress of the download started for sharing: like DownloadProgressHandler, it shows the ring
 * in place of the download and done icons and posts the percentage through DownloadAndShareRunnable.
 */
internal class DownloadAndShareProgressHandler(val owner: MyUploadPreviewActivity) : DownloadProgressListener {
    override fun onProgress(bytesDownloaded: Long, totalBytes: Long) {
        owner.imgViewDownload.visibility = View.GONE
        owner.findViewById<CircleProgressBar>(R.id.video_prog).visibility = View.VISIBLE
        owner.findViewById<ImageView>(R.id.img_done).visibility = View.GONE
        owner.activity!!.runOnUiThread(DownloadAndShareRunnable(this, bytesDownloaded, totalBytes))
    }
}
