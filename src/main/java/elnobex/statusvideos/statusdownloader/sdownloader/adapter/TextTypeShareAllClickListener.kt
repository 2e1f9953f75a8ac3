/*
 * Click listener that sets the adapter's type to text/plain and only then calls sharemsgTALL with
 * the item's data and caption.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class TextTypeShareAllClickListener(val holder:MyUploadRedirectAdapter.TextTypeViewHolder,private val actionHelp:ActionHelp):View.OnClickListener{
    override fun onClick(p0: View?) {
        holder.adapter.setType("text/plain")
        holder.adapter.sharemsgTALL(actionHelp.data, actionHelp.caption)
    }
}
