/*
 * Runs on the UI thread: turns byte counts into a percentage, stores it in the updater's shared
 * ref, shows it on the circle bar and posts a notification.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import elnobex.statusvideos.statusdownloader.sdownloader.utils.DpNotification

class DownloadProgressUiRunnable(
    private val listener: DownloadProgressUpdater,
    private val bytesDownloaded: Long,
    private val totalBytes: Long
) : Runnable {

    override fun run() {
        // Integer division happens before the float conversion, so 512 of 2048 bytes gives 25.0
        // and 2047 of 2048 gives 99.0.
        listener.progress1.element =
            (bytesDownloaded * 100 / totalBytes).toFloat()

        listener.videoProg.setText(Math.round(listener.progress1.element!!).toString())
        listener.videoProg.setProgress(listener.progress1.element!!)

        val notification = DpNotification(
            listener.adapter.mContext!!,
            listener.progress1.element!!
        )
        notification.setNotification()
    }
}
