package elnobex.statusvideos.statusdownloader.sdownloader

import android.util.Log
import android.view.MotionEvent
import android.view.View

import elnobex.statusvideos.statusdownloader.R

/**
 * A single shared instance that logs which native ad view was touched.
 */
object AdTouchListener : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            // 0 is MotionEvent.ACTION_DOWN, so each touch is logged once, on press.
            0 -> when (view.id) {
                R.id.native_ad_call_to_action -> Log.e(
                    "FBN",
                    "Call to action button clicked"
                )
                R.id.native_ad_media -> Log.e(
                    "FBN",
                    "Main image clicked"
                )
                else -> Log.e(
                    "FBN",
                    "Other ad component clicked"
                )
            }
        }
        // Returning false leaves the event unconsumed, so the ad's own click handling still runs.
        return false
    }
}
