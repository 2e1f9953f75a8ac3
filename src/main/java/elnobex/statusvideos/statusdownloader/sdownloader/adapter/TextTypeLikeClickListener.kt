/*
 * Click listener that hands the item, its position and the holder's like icon and like count views
 * to the adapter's doLike.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class TextTypeLikeClickListener(val holder:MyUploadRedirectAdapter.TextTypeViewHolder,private val actionHelp:ActionHelp,private val position:Int):View.OnClickListener{
    override fun onClick(p0: View?) {
        holder.adapter.doLike(actionHelp, position, holder.imgLike, holder.txtLike)
    }
}
