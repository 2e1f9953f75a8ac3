/*
 * Forwards a click on a MyUploadRedirectAdapter row to the adapter's categoryRedirect, passing the
 * ActionHelp that was bound to the row when the listener was created.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class CategoryRedirectClickListener(val holder: MyUploadRedirectAdapter.VideoTypeViewHolder,
                                             val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.adapter.categoryRedirect(actionHelp)
    }
}
