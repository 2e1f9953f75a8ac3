package elnobex.statusvideos.statusdownloader.sdownloader

import android.util.Log
import android.view.MotionEvent
import android.view.View
import elnobex.statusvideos.statusdownloader.R

internal object AdTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Check if the view is clicked
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Logging happens only on ACTION_DOWN, so one tap logs once and not again for move or
            // up events.
            when (v.id) {
                R.id.native_ad_call_to_action -> Log.e("FBN", "Call to action button clicked")
                R.id.native_ad_media -> Log.e("FBN", "Main image clicked")
                else -> Log.e("FBN", "Other ad component clicked")
            }
        }

        // Return false to allow the event to continue propagating
        return false
    }
}
