/*
 * UI-thread step of share progress: converts byte counts to a percentage, stores it in the
 * ShareProgressUpdater's ref, updates the circle bar and posts a notification.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import elnobex.statusvideos.statusdownloader.sdownloader.utils.DpNotification

class ShareProgressUiRunnable(
    private val listener: ShareProgressUpdater,
    private val bytesDownloaded: Long,
    private val totalBytes: Long
) : Runnable {

    override fun run() {
        // Long division runs before toFloat, so 300 of 1200 bytes gives 25.0 and the bar moves in
        // whole percents.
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
