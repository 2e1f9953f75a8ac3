/*
 * Glide request listener for one GIF load that hides the holder's progressGif and txtGif views
 * once the request ends, whether it succeeded or failed, so the progress views are not left
 * showing.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GifLoadListener(private val holder: MyUploadRedirectAdapter.GifTypeViewHolder) : RequestListener<GifDrawable?> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable?>?,
        isFirstResource: Boolean
    ): Boolean {
        holder.progressGif.visibility = View.GONE
        holder.txtGif.visibility = View.GONE
        // Returning false leaves Glide's own failure handling in place, such as showing any error
        // drawable on the target.
        return false
    }

    override fun onResourceReady(
        resource: GifDrawable?,
        model: Any?,
        target: Target<GifDrawable?>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        holder.progressGif.visibility = View.GONE
        holder.txtGif.visibility = View.GONE
        // Returning false lets Glide put the GifDrawable into the target itself.
        return false
    }
}
