/*
 * Glide listener for a GIF row's image request. It hides the row's progress indicator and GIF
 * label once the request ends, on both success and failure, so neither view stays visible after
 * loading stops.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GifTypeLoadListener(holder: NEWFilterAllVideoAdapter.GifTypeViewHolder) : RequestListener<GifDrawable> {

    private val holder: NEWFilterAllVideoAdapter.GifTypeViewHolder = holder

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
        this.holder.progressGif.visibility=View.GONE
        this.holder.txtGif.visibility=View.GONE
        // Returning false lets Glide carry on with its normal failure handling for the target
        // instead of treating the failure as handled here.
        return false
    }

    override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        this.holder.progressGif.visibility=View.GONE
        this.holder.txtGif.visibility=View.GONE
        // Returning false leaves Glide to put the GifDrawable on the target as usual; this method
        // only hides the two views.
        return false
    }
}
