package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class TextTypeRedirectUserClickAlt(
    private val holder: UserPostRedirectAdapter.TextTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {
    /**
     * Behaves exactly like TextTypeRedirectUserClick; both call userRedirectUser with the post.
     */
    override fun onClick(v: View?) {
        holder.adapter.userRedirectUser(actionHelp)
    }
}
