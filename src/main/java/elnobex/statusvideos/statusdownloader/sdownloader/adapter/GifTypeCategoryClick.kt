/*
 * Forwards a click on a GIF row's category control to the owning adapter's categoryRedirect. It
 * passes the ActionHelp that was captured when the listener was built.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class GifTypeCategoryClick(holder: NEWFilterAllVideoAdapter.GifTypeViewHolder, actionHelp: ActionHelp) : View.OnClickListener {

    private val holder: NEWFilterAllVideoAdapter.GifTypeViewHolder = holder
    private val actionHelp: ActionHelp = actionHelp


    override fun onClick(v: View?) {
        holder.adapter.categoryRedirect(actionHelp)
    }
}
