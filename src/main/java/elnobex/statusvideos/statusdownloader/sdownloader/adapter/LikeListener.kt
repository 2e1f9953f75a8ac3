/*
 * Like button of a text row: it hands the row's ActionHelp, its position and the holder's imgLike
 * and txtLike views to the adapter's doLike.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class LikeListener constructor(val holder: NEWFilterAllVideoAdapter.TextTypeViewHolder,val actionHelp: ActionHelp,val position:Int): View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.doLike(actionHelp,position,holder.imgLike,holder.txtLike)
    }
}
