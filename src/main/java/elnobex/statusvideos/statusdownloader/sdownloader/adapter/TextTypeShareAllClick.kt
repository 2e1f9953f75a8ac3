/*
 * Sets the adapter's type to "text/plain" through setType, then calls sharemsgTALL with the post's
 * data and caption, in that order on every click.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class TextTypeShareAllClick(
    private val holder: UserPostRedirectAdapter.TextTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.setType("text/plain")
        holder.adapter.sharemsgTALL(actionHelp.data, actionHelp.caption)
    }
}
