/*
 * Glide listener for a GIF row that hides the row's progress indicator and GIF label once loading
 * ends, on success or failure alike.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class UserPostGifLoadListener(
    private val holder: UserPostRedirectAdapter.GifTypeViewHolder
) : RequestListener<GifDrawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // The row's indicators are cleared on failure too, so a broken GIF never leaves the
        // spinner showing.
        holder.progressGif.visibility = View.GONE
        holder.txtGif.visibility = View.GONE
        // Returning false lets Glide go on with its default failure handling on the target.
        return false
    }

    override fun onResourceReady(
        resource: GifDrawable?,
        model: Any?,
        target: Target<GifDrawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        holder.progressGif.visibility = View.GONE
        holder.txtGif.visibility = View.GONE
        // False lets Glide set the loaded GifDrawable on the target as usual.
        return false
    }

}
