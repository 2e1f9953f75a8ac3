/*
 * Keeps parent views from intercepting a touched view's gesture until the finger lifts.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.view.MotionEvent
import android.view.View

object AddPostTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent.
                requestDisallowInterceptTouchEvent(true)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> {
                v.parent.
                        requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false leaves the event to the view's own handlers.
        return false
    }
}
