package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

/**
 * Does the same as GifTypeUserRedirectClick: the item goes to userRedirectUser and the clicked
 * view is ignored.
 */
internal class GifTypeUserRedirectClickAgain(holder: NEWFilterAllVideoAdapter.GifTypeViewHolder, actionHelp: ActionHelp): View.OnClickListener {

    private val holder: NEWFilterAllVideoAdapter.GifTypeViewHolder = holder
    private val actionHelp: ActionHelp = actionHelp

    override fun onClick(v: View?) {
        holder.adapter.userRedirectUser(actionHelp)
    }
}
