package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class UserPostImageUserClick(
    private val holder: UserPostRedirectAdapter.ImageTypeViewHolder, private val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Set on both the user row and the avatar; either tap calls userRedirectUser with the post.
        holder.adapter.userRedirectUser(actionHelp)
    }
}
