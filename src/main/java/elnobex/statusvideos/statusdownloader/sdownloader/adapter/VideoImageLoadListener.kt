/*
 * Glide listener that reveals the holder's thumbnail view once the image loads and otherwise
 * leaves Glide's handling unchanged.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class VideoImageLoadListener(
    private val holder: NEWFilterAllVideoAdapter.VideoTypeViewHolder
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide apply its own failure handling, and the thumbnail view keeps
        // its current visibility.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        holder.imgVideo.visibility = View.VISIBLE
        // Returning false lets Glide set the resource on the target as usual.
        return false
    }
}
