/*
 * Like button of a video row in MyUploadRedirectAdapter: it hands the row's ActionHelp, position,
 * imgLike and txtLike to that adapter's doLike.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class VideoTypeLikeClickListener(
    val holder: MyUploadRedirectAdapter.VideoTypeViewHolder,
    val actionHelp: ActionHelp,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.adapter.doLike(actionHelp, position, holder.imgLike,
            holder.txtLike)
    }
}
