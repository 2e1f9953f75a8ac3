/*
 * Runnable that shows download progress as a whole-number percentage on the preview's
 * CircleProgressBar.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar

import kotlin.math.roundToInt

internal class ProgressUpdateRunnable(
    private val handler: DownloadProgressHandler,
    private val bytesDownloaded: Long,
    private val totalBytes: Long
) : Runnable {
    override fun run() {
        // Integer division runs before toFloat, so 999 of 1000 bytes gives 99, not 99.9.
        // totalBytes must be non-zero.
        val prog = (bytesDownloaded * 100 / totalBytes).toFloat()
        handler.preview.findViewById<CircleProgressBar>(R.id.video_prog).text = prog.roundToInt().toString()
        handler.preview.findViewById<CircleProgressBar>(R.id.video_prog).progress = prog
    }
}
