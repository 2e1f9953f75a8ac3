/*
 * On each progress callback, hides a row's download and done icons and shows its progress ring. It
 * then posts the byte counts to a DownloadProgressRunnable on the UI thread, which writes the
 * percentage into the shared progress1 holder.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import android.widget.ImageView
import com.androidnetworking.interfaces.DownloadProgressListener
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import kotlin.jvm.internal.Ref

internal class FileDownloadProgressListener(val adapter: MyUploadRedirectAdapter,
                                            val img_dw: ImageView,
                                            val video_prog: CircleProgressBar,
                                            val img_done: ImageView, val progress1: Ref.ObjectRef<Float>) : DownloadProgressListener{

    override fun onProgress(bytesDownloaded: Long, totalBytes: Long) {
        img_dw.visibility = View.GONE
        video_prog.visibility = View.VISIBLE
        img_done.visibility = View.GONE
        // Requires the adapter's mContext to be non-null, or the !! throws.
        adapter.mContext!!.runOnUiThread(DownloadProgressRunnable(this, bytesDownloaded, totalBytes))

    }
}
