/*
 * Runnable that, each time it runs, plays the library's zoom-in animation on the given view for
 * 800 ms with a repeat count of 4.
 */
package elnobex.statusvideos.statusdownloader.hiddenobjects

import android.view.View

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

internal class ZoomInRunnable(private val view: View) : Runnable {
    override fun run() {
        YoYo.with(Techniques.ZoomIn).duration(800).repeat(4).playOn(view)
    }
}
