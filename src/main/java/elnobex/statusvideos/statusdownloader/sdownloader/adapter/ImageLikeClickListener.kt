/*
 * Forwards a click to the adapter's doLike with the image item, its stored position, and the
 * holder's imgLike and txtLike views.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class ImageLikeClickListener(private val adapter: MyUploadRedirectAdapter, private val holder: MyUploadRedirectAdapter.ImageTypeViewHolder, private val actionHelp: ActionHelp, private val position:Int) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.doLike(actionHelp, position, holder.imgLike, holder.txtLike)
    }
}
