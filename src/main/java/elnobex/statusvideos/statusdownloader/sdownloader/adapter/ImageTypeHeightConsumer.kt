/*
 * Takes an image height and switches the holder's image layout on the UI thread, choosing between
 * a cropped view capped at 800 and a full-height view capped at 2000.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.widget.ImageView
import com.orhanobut.logger.Logger
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import io.reactivex.functions.Consumer

class ImageTypeHeightConsumer constructor(val holder: NEWFilterAllVideoAdapter.ImageTypeViewHolder): Consumer<Int> {
    override fun accept(t: Int?) {
        Logger.e("HEight---->"+t)
        holder.adapter.mContext!!.runOnUiThread {
            // The test is strictly greater, so 1200 takes the cropped branch and shows the bottom
            // section, while exactly 800 takes the else branch and hides it; a null height throws.
            if(t!!>800){
                holder.imgMainImage.scaleType = ImageView.ScaleType.MATRIX
                holder.imgMainImage.redraw()
                holder.imgMainImage.setCropYCenterOffsetPct(0.0f)
                holder.imgMainImage.setMaxHeight(800)
                holder.mainBottomRelative.beVisible()
            }
            else{
                holder.imgMainImage.scaleType = ImageView.ScaleType.FIT_START
                holder.imgMainImage.redraw()
                holder.imgMainImage.setMaxHeight(2000)
                holder.mainBottomRelative.beGone()
            }
        }
    }
}
