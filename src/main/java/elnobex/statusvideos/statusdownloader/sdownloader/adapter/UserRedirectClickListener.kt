/*
 * Forwards a row click to MyUploadRedirectAdapter.userRedirectUser with the ActionHelp that was
 * bound to the row when the listener was built.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class UserRedirectClickListener(val holder: MyUploadRedirectAdapter.VideoTypeViewHolder,
                                         val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.adapter.userRedirectUser(actionHelp)
    }
}
