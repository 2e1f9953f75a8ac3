package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar

class DownloadProgressUpdate(
    private val owner: NotificationDownloadProgressHandler,
    private val bytesDownloaded: Long,
    private val totalBytes: Long
) : Runnable {
    override fun run() {
        // Integer division happens before toFloat, so progress is a whole percent: 512 of 2048
        // bytes gives 25. A totalBytes of 0 throws ArithmeticException.
        val progress = (bytesDownloaded * 100 / totalBytes).toFloat()
        // Show progress to the user
        owner.owner.findViewById<CircleProgressBar>(R.id.video_prog).setText(Math.round(progress).toString())
        owner.owner.findViewById<CircleProgressBar>(R.id.video_prog).progress = progress
    }
}
