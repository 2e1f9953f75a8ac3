package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class TextTypeUserRedirectSecondClickListener(val holder:MyUploadRedirectAdapter.TextTypeViewHolder,private val actionHelp:ActionHelp):View.OnClickListener{
    override fun onClick(p0: View?) {
        // Identical to TextTypeUserRedirectClickListener: both call userRedirectUser with this
        // item.
        holder.adapter.userRedirectUser(actionHelp)
    }
}
