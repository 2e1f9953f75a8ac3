/*
 * Converts one progress callback's byte counts into a whole percentage and stores it in the
 * listener's shared progress1. It then shows that value on the ring, its label and a
 * DpNotification.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import elnobex.statusvideos.statusdownloader.sdownloader.utils.DpNotification

internal class DownloadAndShareProgressRunnable (val listener: DownloadAndShareProgressListener,
                                                 val bytesDownloaded: Long,
                                                 val totalBytes: Long) : Runnable{

    override fun run() {
        // Long division runs before toFloat, so 1023 of 2048 bytes gives 49.0, not 49.95. A
        // totalBytes of zero throws ArithmeticException.
        listener.progress1.element = (bytesDownloaded * 100 / totalBytes).toFloat()
        listener.video_prog.setText(Math.round(listener.progress1.element!!).toString())
        listener.video_prog.setProgress(listener.progress1.element!!)
        DpNotification(listener.adapter.mContext!!, listener.progress1.element!!).setNotification()
    }
}
