package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar

/**
 * Same update as ProgressRunnable, but driven by DownloadAndShareProgressHandler, and it writes to
 * the same video_prog view.
 */
internal class DownloadAndShareRunnable(
    val listener: DownloadAndShareProgressHandler,
    private val bytesDownloaded: Long,
    private val totalBytes: Long
) : Runnable {

    override fun run() {
        // Long division happens before toFloat: 1000 of 3000 bytes gives 33.0, not 33.3. A
        // totalBytes of 0 throws.
        val progressPercent = (bytesDownloaded * 100 / totalBytes).toFloat()
        listener.owner.findViewById<CircleProgressBar>(R.id.video_prog).setText(Math.round(progressPercent).toString())
        listener.owner.findViewById<CircleProgressBar>(R.id.video_prog).setProgress(progressPercent)
    }

}
