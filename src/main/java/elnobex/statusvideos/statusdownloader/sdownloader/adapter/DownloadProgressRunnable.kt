/*
 * Does the same percentage update as DownloadAndShareProgressRunnable, but it reads its views and
 * shared progress1 from a FileDownloadProgressListener.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import elnobex.statusvideos.statusdownloader.sdownloader.utils.DpNotification

internal class DownloadProgressRunnable (val listener: FileDownloadProgressListener, val bytesDownloaded: Long, val totalBytes: Long): Runnable{

    override fun run() {
        // Example: 300 of 1200 bytes gives 30000 / 1200 = 25, which becomes 25.0. Any fraction is
        // dropped before the Float conversion.
        listener.progress1.element = (bytesDownloaded * 100 / totalBytes).toFloat()
        listener.video_prog.setText(Math.round(listener.progress1.element!!).toString())
        listener.video_prog.setProgress(listener.progress1.element!!)
        DpNotification(listener.adapter.mContext!!, listener.progress1.element!!).setNotification()
    }
}
