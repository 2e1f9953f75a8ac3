package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

/**
 * Click listener that passes the bound post to the adapter's user redirect.
 */
internal class UserPostGifUserClick(
    private val holder: UserPostRedirectAdapter.GifTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(v: View) {

        // Set on both the user row and the avatar; either tap calls userRedirectUser with the post.
        holder.adapter.userRedirectUser(actionHelp)
    }
}
