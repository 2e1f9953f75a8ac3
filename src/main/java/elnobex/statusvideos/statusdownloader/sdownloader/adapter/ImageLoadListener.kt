/*
 * Glide request listener that makes a MyUploadRedirectAdapter row's thumbnail view visible once
 * its image resource is ready.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(val holder: MyUploadRedirectAdapter.VideoTypeViewHolder): RequestListener<Drawable>{

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?,
                                 isFirstResource: Boolean): Boolean {
        holder.imgVideo.visibility = View.VISIBLE
        // Returning false lets Glide still set the loaded drawable on its target.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        // A failed load leaves imgVideo's visibility as it was. Returning false leaves the failure
        // handling to Glide.
        return false }
}
