/*
 * Loads a post's image into the holder's image view with Glide when run as an RxJava Action.
 * Nothing is loaded once the adapter's activity is finishing or destroyed. A thumbnail request for
 * the same URL with "?quality=4%" appended is shown first. The full image then fades in over it.
 * Both requests share one options object, and the listener makes the image view visible whether
 * the load succeeds or fails.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.signature.ObjectKey
import com.simplemobiletools.commons.extensions.beVisible
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import io.reactivex.functions.Action

class ImageTypeGlideLoadAction constructor(val holder: NEWFilterAllVideoAdapter.ImageTypeViewHolder,val actionHelp: ActionHelp): Action {
    override fun run() {
        // Glide.with throws for a destroyed activity, so both lifecycle checks must pass before
        // any request is built.
        if(!holder.adapter.mContext!!.isFinishing) {
            if(!holder.adapter.mContext!!.isDestroyed) {
                // The signature uses the current time, so each run gets a new cache key and never
                // matches entries stored by earlier runs. The placeholder and disk strategy apply
                // to both the thumbnail and the main request.
                var imageGlideOption = RequestOptions()
                        .signature(ObjectKey(System.currentTimeMillis()))
                        .placeholder(R.drawable.default_gray_image_behaviour)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                GlideApp.with(holder.adapter.mContext!!).load(MyImageModel(actionHelp.data.replace(" ", "%20")))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .thumbnail(
                                GlideApp.with(holder.adapter.mContext!!).load(MyImageModel((actionHelp.data.replace(" ", "%20")) + "?quality=4%")).apply(imageGlideOption)
                        ).apply(imageGlideOption)
                        .error(R.drawable.default_gray_image_behaviour)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                holder.imgMainImage.beVisible()
                                // Returning false lets Glide carry on with its own failure
                                // handling, which shows the error drawable.
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                holder.imgMainImage.beVisible()
                                // Returning true tells Glide the listener has delivered the
                                // resource itself, so this call must set it on the target with a
                                // 250 ms cross-fade; a null target or resource throws here.
                                target!!.onResourceReady(resource!!,
                                        DrawableCrossFadeTransition(250, isFirstResource))

                                return true
                            }
                        })
                        .dontTransform()
                        .into(holder.imgMainImage)
            }
        }

    }
}
