/*
 * Forwards a tap on a GIF row's user area to the adapter's userRedirectUser with the row's
 * ActionHelp. The holder and ActionHelp are declared directly as constructor properties.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class GifTypeUserRedirectClick(
    private val holder: NEWFilterAllVideoAdapter.GifTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.userRedirectUser(actionHelp)
    }
}
