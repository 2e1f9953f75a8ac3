/*
 * Forwards a comment tap on a GIF post to the adapter's doComment, along with the list position.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class UserPostGifCommentClick(
    private val holder: UserPostRedirectAdapter.GifTypeViewHolder, private val  actionHelp: ActionHelp,
    private val  position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {

        // Uses the position captured when this listener was built, not the holder's current
        // adapter position.
        holder.adapter.doComment(actionHelp, position)
    }
}
