/*
 * Download progress listener for the notification preview screen. Each progress call hides the
 * download icon and the done mark and shows the circular progress bar. It then posts a
 * ProgressRunnable, carrying this handler and both byte counts, to the UI thread.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.view.View
import android.widget.ImageView

import com.androidnetworking.interfaces.DownloadProgressListener

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar

class NotificationDownloadProgressHandler(val owner: AllPreviewNotificationActivity) : DownloadProgressListener {
    override fun onProgress(bytesDownloaded: Long, totalBytes: Long) {
        owner.imgViewDownload.visibility = View.GONE
        owner.findViewById<CircleProgressBar>(R.id.video_prog).visibility = View.VISIBLE
        owner.findViewById<ImageView>(R.id.img_done).visibility = View.GONE

        // The byte counts reach the progress bar only through this runnable.
        owner.activity!!.runOnUiThread(
            ProgressRunnable(
                this,
                bytesDownloaded,
                totalBytes
            )
        )

    }

}
