package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class TextTypeUserRedirectClickListener(val holder:MyUploadRedirectAdapter.TextTypeViewHolder,private val actionHelp:ActionHelp):View.OnClickListener{
    override fun onClick(p0: View?) {
        // Set on both the user row and the avatar; either tap calls userRedirectUser with this
        // item.
        holder.adapter.userRedirectUser(actionHelp)
    }
}
