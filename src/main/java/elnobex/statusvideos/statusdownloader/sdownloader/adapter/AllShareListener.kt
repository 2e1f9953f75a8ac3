/*
 * Share button of a text row: it sets the adapter's share type to plain text, then has
 * sharemsgTALL share the row's data with its caption.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class AllShareListener constructor(val holder: NEWFilterAllVideoAdapter.TextTypeViewHolder,val actionHelp: ActionHelp): View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.type = "text/plain"
        holder.adapter.sharemsgTALL(actionHelp.data,actionHelp.caption)
    }
}
