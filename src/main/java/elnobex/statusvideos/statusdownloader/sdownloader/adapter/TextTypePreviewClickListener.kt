/*
 * Click listener that forwards the item and its position to the adapter's privew method when the
 * bound view is tapped.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class TextTypePreviewClickListener(val holder:MyUploadRedirectAdapter.TextTypeViewHolder,private val actionHelp:ActionHelp,private val position:Int):View.OnClickListener{
    override fun onClick(p0: View?) {
        holder.adapter.privew(actionHelp, position)
    }
}
