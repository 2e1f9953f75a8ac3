package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar

/**
 * Switches the row to its finished state once the download ends.
 */
class DownloadCompletionListener(
    private val videoProg: CircleProgressBar,
    private val imgDone: ImageView,
    private val imgDw: ImageView,
    private val rlDown: LinearLayout
) : DownloadListener {

    override fun onDownloadComplete() {
        videoProg.visibility = View.GONE
        imgDw.visibility = View.GONE
        imgDone.visibility = View.VISIBLE
        // Disables taps on the download row so a finished file is not downloaded again from it.
        rlDown.isClickable = false
    }

    // A failed download hides the ring, shows the download icon again and tells the user.
    override fun onError(error: ANError) {
        videoProg.visibility = View.GONE
        imgDw.visibility = View.VISIBLE
        Toast.makeText(videoProg.context, R.string.something_wrong, Toast.LENGTH_SHORT).show()
    }
}
