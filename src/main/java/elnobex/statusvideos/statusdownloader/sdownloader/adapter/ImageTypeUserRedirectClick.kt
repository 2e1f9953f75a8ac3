/*
 * Forwards a tap on an image row's user area to the owning adapter's userRedirectUser. It passes
 * the ActionHelp captured when the listener was created.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class ImageTypeUserRedirectClick(holder: NEWFilterAllVideoAdapter.ImageTypeViewHolder, actionHelp: ActionHelp) : View.OnClickListener{

    private val holder: NEWFilterAllVideoAdapter.ImageTypeViewHolder = holder
    private val actionHelp: ActionHelp = actionHelp

    override fun onClick(v: View?) {
        holder.adapter.userRedirectUser(actionHelp)
    }

}
