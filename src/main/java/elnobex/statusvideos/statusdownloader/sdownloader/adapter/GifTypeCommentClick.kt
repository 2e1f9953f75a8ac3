/*
 * Forwards a click on a GIF row's comment control to the adapter's doComment. It passes the row's
 * ActionHelp and the position captured when the listener was created.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class GifTypeCommentClick(holder: NEWFilterAllVideoAdapter.GifTypeViewHolder, actionHelp: ActionHelp, position: Int) : View.OnClickListener{

    private val holder: NEWFilterAllVideoAdapter.GifTypeViewHolder = holder
    private val actionHelp: ActionHelp = actionHelp
    /**
     * Fixed at construction, so a click passes this stored value rather than looking the position
     * up again.
     */
    private val position: Int = position

    override fun onClick(v: View?) {
        holder.adapter.doComment(actionHelp, position)
    }
}
