/*
 * Handles progress callbacks for a row's download-and-share by hiding the download and done icons
 * and showing the progress ring. It then hands the byte counts to a
 * DownloadAndShareProgressRunnable on the UI thread. The progress1 reference is shared state that
 * the runnable writes each new percentage into.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import android.widget.ImageView
import com.androidnetworking.interfaces.DownloadProgressListener
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import kotlin.jvm.internal.Ref

internal class DownloadAndShareProgressListener(val adapter: MyUploadRedirectAdapter,
                                                val img_dw: ImageView,
                                                val video_prog: CircleProgressBar,
                                                val img_done: ImageView,
                                                val progress1: Ref.ObjectRef<Float>
) : DownloadProgressListener{

    override fun onProgress(bytesDownloaded: Long, totalBytes: Long) {
        img_dw.visibility = View.GONE
        video_prog.visibility = View.VISIBLE
        img_done.visibility = View.GONE
        // Label, ring and notification updates go through runOnUiThread. The adapter's mContext
        // must be set, or the !! throws.
        adapter.mContext!!.runOnUiThread(DownloadAndShareProgressRunnable(
            this, bytesDownloaded, totalBytes
        ))
    }
}
