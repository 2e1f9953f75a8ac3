/*
 * An RxJava Action that, when run, loads the item's data as an image into the holder's main image
 * view with Glide, but only while the adapter's activity is neither finishing nor destroyed. The
 * same space-escaped data string feeds both the full request and a thumbnail request that appends
 * a quality query, and the two share one set of request options. The listener makes the image view
 * visible whether the load fails or succeeds. On success it hands the drawable to the target
 * itself with a cross-fade.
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

internal class ImageTypeLoadAction(private val holder:MyUploadRedirectAdapter.ImageTypeViewHolder,private val actionHelp:ActionHelp): Action {
    override fun run() {
        // Glide cannot start a request for a destroyed activity, so the whole load is skipped in
        // that state; mContext is asserted non-null here and below.
        if (!holder.adapter.mContext!!.isFinishing && !holder.adapter.mContext!!.isDestroyed) {
            // A signature built from the current time gives each run a new cache key, so entries
            // cached by earlier runs are not matched even with DiskCacheStrategy.ALL.
            val options = RequestOptions()
                .signature(ObjectKey(System.currentTimeMillis()))
                .placeholder(R.drawable.default_gray_image_behaviour)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            GlideApp.with(holder.adapter.mContext!!)
                .load(MyImageModel(actionHelp.data.replace(" ".toRegex(), "%20")))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(
                    GlideApp.with(holder.adapter.mContext!!)
                        .load(MyImageModel(actionHelp.data.replace(" ".toRegex(), "%20")+"?quality=4%"))
                        .apply(options)
                )
                .apply(options)
                .error(R.drawable.default_gray_image_behaviour)
                .listener(object:RequestListener<Drawable>{
                    // Returning false leaves Glide to show the error drawable; the view is made
                    // visible first so that drawable can be seen.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        holder.imgMainImage.beVisible()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        holder.imgMainImage.beVisible()
                        // Because this method returns true, Glide does not set the resource
                        // itself, so this line sets it on the target with a 250 ms cross-fade.
                        target!!.onResourceReady(resource!!, DrawableCrossFadeTransition(250, isFirstResource))
                        return true
                    }
                })
                .dontTransform()
                .into(holder.imgMainImage)
        }
    }
}
