/*
 * Click listener that passes its bound item to the adapter's userRedirectUser, the same call the
 * text item's user listener makes.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class VideoTypeUserRedirectClickListener(val holder:MyUploadRedirectAdapter.VideoTypeViewHolder,private val actionHelp:ActionHelp):View.OnClickListener{
    override fun onClick(p0: View?) {
        holder.adapter.userRedirectUser(actionHelp)
    }
}
