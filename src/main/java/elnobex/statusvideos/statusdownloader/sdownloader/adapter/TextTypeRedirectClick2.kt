package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

/**
 * Behaves like TextTypeRedirectClick and also forwards the item to userRedirectUser.
 */
class TextTypeRedirectClick2 constructor(val holder: NEWFilterAllVideoAdapter.TextTypeViewHolder,val actionHelp: ActionHelp): View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.userRedirectUser(actionHelp)
    }
}
