/*
 * Settles a row's download UI once the download ends. On success it swaps the progress ring for
 * the done icon and makes the download container unclickable. On failure it restores the download
 * icon and shows a toast.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar

class FileDownloadListener(val video_prog: CircleProgressBar,
                           val img_done: ImageView,
                           val img_dw: ImageView,
                           val rl_down: LinearLayout) : DownloadListener{

    override fun onDownloadComplete() {
        video_prog.visibility = View.GONE
        img_done.visibility = View.VISIBLE
        img_dw.visibility = View.GONE
        // Turning off clicks on the container keeps a finished row from starting the same download
        // again.
        rl_down.isClickable = false
    }

    /** A failed download hides the ring, shows the download icon again and tells the user. */
    override fun onError(error: ANError) {
        video_prog.visibility = View.GONE
        img_dw.visibility = View.VISIBLE
        // The toast takes its context from the progress ring, so this listener needs no adapter or
        // activity reference.
        Toast.makeText(video_prog.context, R.string.something_wrong, Toast.LENGTH_SHORT).show()
    }
}
