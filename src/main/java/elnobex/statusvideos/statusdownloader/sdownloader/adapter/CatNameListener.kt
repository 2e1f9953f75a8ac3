/*
 * Tap on a text row's category name: it hands the row's ActionHelp to the adapter's
 * categoryRedirect.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class CatNameListener constructor(val holder: NEWFilterAllVideoAdapter.TextTypeViewHolder,val actionHelp: ActionHelp): View.OnClickListener
{
    override fun onClick(view: View) {
        holder.adapter.categoryRedirect(actionHelp)
    }
}
