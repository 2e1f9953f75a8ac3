package demo.videolist.dp.viewpager

import android.view.MotionEvent
import androidx.fragment.app.Fragment

/**
 * Base of one pager page. The host activity listens to the page through FragmentListener.
 */
abstract class ViewPagerFragment : Fragment() {
    var listener: FragmentListener? = null

    private var mTouchDownY = 0f
    private var mTouchDownX = 0f

    abstract fun fullscreenToggled(isFullscreen: Boolean)

    /**
     * The down gesture: a drag mostly downwards, longer than a quarter of the page, closes the
     * screen.
     */
    protected fun handleEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mTouchDownX = event.x
                mTouchDownY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val diffX = event.x - mTouchDownX
                val diffY = event.y - mTouchDownY
                val height = view?.height ?: return
                if (diffY > height / 4 && diffY > Math.abs(diffX)) {
                    activity?.finish()
                }
            }
        }
    }

    interface FragmentListener {
        fun fragmentClicked()

        fun videoEnded(): Boolean

        fun goToPrevItem()

        fun goToNextItem()

        fun launchViewVideoIntent(path: String)
    }
}
