/*
 * On click, passes the post to userRedirectUser. This listener belongs to
 * NEWFilterAllVideoAdapter's text holder rather than UserPostRedirectAdapter's.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class TextTypeRedirectClick constructor(val holder: NEWFilterAllVideoAdapter.TextTypeViewHolder,val actionHelp: ActionHelp): View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.userRedirectUser(actionHelp)
    }
}
