package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class VideoTypeRedirectUserClickAlt(
    private val holder: UserPostRedirectAdapter.VideoTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {
    /**
     * Identical to VideoTypeRedirectUserClick; both forward this row's post to userRedirectUser.
     */
    override fun onClick(v: View?) {
        holder.adapter.userRedirectUser(actionHelp)
    }
}
