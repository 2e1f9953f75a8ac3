/*
 * Click handler that shares a text-type row's data and caption through its adapter.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class TextTypeShareTextClick(
    private val holder: UserPostRedirectAdapter.TextTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The type is set first, so it is already in place when sharemsgT runs.
        holder.adapter.setType("text/plain");
        holder.adapter.sharemsgT(actionHelp.data, actionHelp.caption);
    }
}
