/*
 * Routes a row click to NEWFilterAllVideoAdapter.doComment. It passes the ActionHelp and adapter
 * position captured at construction, so the handler acts on the item that was bound then.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class CommentClickListener(
    private val holder: NEWFilterAllVideoAdapter.VideoTypeViewHolder,
    private val actionHelp: ActionHelp,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.doComment(actionHelp, position)
    }
}
