/*
 * Applies an image height to an image-type row. Tall images switch to MATRIX scaling, capped at
 * 800 pixels, with the bottom layout shown. Other images use FIT_START, capped at 2000 pixels,
 * with the bottom layout hidden.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.widget.ImageView
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import io.reactivex.functions.Consumer

class UserPostImageHeightConsumer(private val holder: UserPostRedirectAdapter.ImageTypeViewHolder) :
    Consumer<Int> {

    override fun accept(height: Int) {
        // The view changes are posted to the UI thread, so accept can be called from any thread.
        holder.adapter.mContext!!.runOnUiThread(Runnable {
            // The limit is strict: 801 takes this branch, and 800 takes the other one.
            if (height > 800) {
                holder.imgMainImage.scaleType = ImageView.ScaleType.MATRIX
                holder.imgMainImage.redraw()
                holder.imgMainImage.cropYCenterOffsetPct = 0.0f
                holder.imgMainImage.maxHeight = 800

                holder.mainBottomRelative.beVisible()


            } else {
                holder.imgMainImage.scaleType = ImageView.ScaleType.FIT_START
                holder.imgMainImage.redraw()

                holder.imgMainImage.maxHeight = 2000
                holder.mainBottomRelative.beGone()

            }
        })

    }
}
