/*
 * Loads a post's image into an image-type row with Glide. A low-quality thumbnail shows first and
 * the full image cross-fades in. The image view is made visible whether the load succeeds or
 * fails. Nothing is loaded once the hosting activity is finishing or destroyed.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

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
import android.graphics.drawable.Drawable
import io.reactivex.functions.Action

class UserPostImageLoadAction(
    private val holder: UserPostRedirectAdapter.ImageTypeViewHolder,
    private val actionHelp: ActionHelp
) : Action {
    override fun run() {
        // Glide cannot start a load for a destroyed activity, and a finishing one has no use for
        // the result, so the load is skipped in both cases.
        if (!holder.adapter.mContext!!.isFinishing && !holder.adapter.mContext!!.isDestroyed) {
            // The current-time signature gives each run a new cache key, so a copy cached by an
            // earlier run is never matched and every run fetches again. The main and thumbnail
            // requests share these options.
            val requestOptions = RequestOptions()
                .signature(ObjectKey(System.currentTimeMillis()))
                .placeholder(R.drawable.default_gray_image_behaviour)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            // Spaces are escaped in both addresses. For "my pic.jpg", the main image loads from
            // "my%20pic.jpg" and the thumbnail from "my%20pic.jpg?quality=4%".
            GlideApp.with(holder.adapter.mContext!!)
                .load(MyImageModel(actionHelp.data.replace(" ".toRegex(), "%20")))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(
                    GlideApp.with(holder.adapter.mContext!!).load(MyImageModel(
                        actionHelp.data.replace(" ".toRegex(), "%20") + "?quality=4%"
                    ))
                    .apply(requestOptions)
                )
                .apply(requestOptions)
                .error(R.drawable.default_gray_image_behaviour)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        holder.imgMainImage.beVisible()
                        // Returning false lets Glide go on to show the error drawable.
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
                        // The drawable is handed to the target here with a 250 ms cross-fade.
                        // Returning true stops Glide from setting it a second time.
                        target!!.onResourceReady(
                            resource!!,
                            DrawableCrossFadeTransition(
                                250,
                                isFirstResource
                            )
                        )
                        return true
                    }
                })
                .dontTransform()
                .into(holder.imgMainImage)
        }

    }
}
