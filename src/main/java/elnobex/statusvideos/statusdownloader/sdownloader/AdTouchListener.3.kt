package elnobex.statusvideos.statusdownloader.sdownloader

import android.util.Log
import android.view.MotionEvent
import android.view.View

import elnobex.statusvideos.statusdownloader.R

/** Logs touches on ad components; never consumes the event. */
internal object AdTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only the initial press is logged, so one tap gives one line rather than one per move or
        // release event.
        if (event.action == MotionEvent.ACTION_DOWN) {
            when (v.id) {
                R.id.native_ad_call_to_action -> {
                    Log.e("FBN", "Call to action button clicked")
                }
                R.id.native_ad_media -> {
                    Log.e("FBN", "Main image clicked")
                }
                else -> Log.e("FBN", "Other ad component clicked")
            }
        }
        return false
    }
}
