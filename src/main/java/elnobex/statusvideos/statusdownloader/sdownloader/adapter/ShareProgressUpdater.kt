/*
 * Download progress listener used while a file is fetched for sharing: each callback hides the
 * download and done icons, shows the progress bar and posts a ShareProgressUiRunnable to the UI
 * thread.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import android.widget.ImageView
import com.androidnetworking.interfaces.DownloadProgressListener
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import kotlin.jvm.internal.Ref

class ShareProgressUpdater(
    val adapter: NEWFilterAllVideoAdapter,
    private val imgDw: ImageView,
    val videoProg: CircleProgressBar,
    private val imgDone: ImageView,
    val progress1: Ref.ObjectRef<Float>
) : DownloadProgressListener {

    override fun onProgress(bytesDownloaded: Long, totalBytes: Long) {
        imgDw.visibility = View.GONE
        videoProg.visibility = View.VISIBLE
        imgDone.visibility = View.GONE

        // mContext must be non-null here, or the call throws.
        adapter.mContext!!.runOnUiThread(
            ShareProgressUiRunnable(this, bytesDownloaded, totalBytes)
        )
    }
}
