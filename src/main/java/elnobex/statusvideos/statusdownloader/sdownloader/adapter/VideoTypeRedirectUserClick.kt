/*
 * Click handler for a video-type row in UserPostRedirectAdapter that passes the row's ActionHelp
 * to the adapter's userRedirectUser.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class VideoTypeRedirectUserClick(
    private val holder: UserPostRedirectAdapter.VideoTypeViewHolder, private val actionHelp: ActionHelp
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.userRedirectUser(actionHelp)
    }
}
