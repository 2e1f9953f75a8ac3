/*
 * Turns a byte count into a whole percentage and writes it to the video_prog circle bar as both
 * its text and its progress value.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar

class ProgressRunnable(
    val listener: NotificationDownloadProgressHandler,
    private val bytesDownloaded: Long,
    private val totalBytes: Long
) : Runnable {
    override fun run() {
        // The division happens in Long before toFloat, so 1023 of 2048 gives 49, not 49.95. A
        // totalBytes of 0 throws ArithmeticException.
        val progressPercent = (bytesDownloaded * 100 / totalBytes).toFloat()
        listener.owner.findViewById<CircleProgressBar>(R.id.video_prog).setText(Math.round(progressPercent).toString())
        listener.owner.findViewById<CircleProgressBar>(R.id.video_prog).setProgress(progressPercent)
    }

}
