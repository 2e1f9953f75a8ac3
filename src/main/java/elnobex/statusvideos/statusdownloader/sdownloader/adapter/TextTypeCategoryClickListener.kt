/*
 * Click listener that passes its bound item to the adapter's categoryRedirect, whichever view was
 * clicked.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class TextTypeCategoryClickListener(val holder:MyUploadRedirectAdapter.TextTypeViewHolder,private val actionHelp:ActionHelp):View.OnClickListener{
    override fun onClick(p0: View?) {
        holder.adapter.categoryRedirect(actionHelp)
    }
}
