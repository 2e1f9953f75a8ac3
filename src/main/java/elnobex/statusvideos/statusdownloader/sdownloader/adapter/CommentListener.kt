/*
 * Comment button of a text row: it passes the row's ActionHelp and list position to the adapter's
 * doComment.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class CommentListener constructor(val holder: NEWFilterAllVideoAdapter.TextTypeViewHolder,val actionHelp: ActionHelp,val position:Int): View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.doComment(actionHelp,position)
    }
}
