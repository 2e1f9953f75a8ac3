/*
 * Takes a height value and, on the activity's UI thread, chooses how the holder's image view is
 * laid out. Above 800 it uses matrix scaling with cropYCenterOffsetPct 0, caps the view at 800 and
 * shows the bottom layout; otherwise it fits to start, caps at 2000 and hides that layout.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.widget.ImageView
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import io.reactivex.functions.Consumer

internal class ImageTypeScaleConsumer(private val holder: MyUploadRedirectAdapter.ImageTypeViewHolder):Consumer<Int> {
    override fun accept(height: Int) {
        holder.adapter.mContext!!.runOnUiThread(object:Runnable{
            override fun run() {
                // The test is strictly greater than: 801 takes the matrix branch, while exactly
                // 800 takes the FIT_START branch.
                if(height>800)
                {
                    holder.imgMainImage.scaleType = ImageView.ScaleType.MATRIX
                    holder.imgMainImage.redraw()
                    holder.imgMainImage.cropYCenterOffsetPct = 0f
                    holder.imgMainImage.maxHeight = 800
                    holder.mainBottomRelative.beVisible()
                }
                else
                {
                    holder.imgMainImage.scaleType = ImageView.ScaleType.FIT_START
                    holder.imgMainImage.redraw()
                    holder.imgMainImage.maxHeight = 2000
                    holder.mainBottomRelative.beGone()
                }
            }
        })
    }
}
