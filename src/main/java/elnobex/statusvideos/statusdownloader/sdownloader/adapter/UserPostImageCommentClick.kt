/*
 * Forwards a comment tap on an image post to the adapter's doComment, along with the list
 * position.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class UserPostImageCommentClick(
    private val holder: UserPostRedirectAdapter.ImageTypeViewHolder,
    private val actionHelp: ActionHelp,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {

        // Uses the position captured when this listener was built, not the holder's current
        // adapter position.
        holder.adapter.doComment(actionHelp, position)
    }
}
