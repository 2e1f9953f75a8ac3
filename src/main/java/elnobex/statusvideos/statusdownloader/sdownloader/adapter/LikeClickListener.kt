/*
 * Passes a row click to NEWFilterAllVideoAdapter.doLike with the bound item, its position, and the
 * row's like icon and like count text views.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class LikeClickListener(
    private val holder: NEWFilterAllVideoAdapter.VideoTypeViewHolder,
    private val actionHelp: ActionHelp,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.doLike(
            actionHelp,
            position,
            holder.imgLike,
            holder.txtLike
        )
    }
}
