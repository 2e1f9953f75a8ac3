/*
 * Forwards a preview tap on an image post, with its list position, to the adapter's privew method.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class UserPostImagePreviewClick(
    private val holder: UserPostRedirectAdapter.ImageTypeViewHolder,
    private val actionHelp: ActionHelp, private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {

        holder.adapter.privew(actionHelp, position)
    }
}
