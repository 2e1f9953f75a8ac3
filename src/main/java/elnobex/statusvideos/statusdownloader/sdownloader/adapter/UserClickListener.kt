/*
 * Click handler for a video-type row in NEWFilterAllVideoAdapter that passes the row's ActionHelp
 * to that adapter's userRedirectUser.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class UserClickListener(
    private val holder: NEWFilterAllVideoAdapter.VideoTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.userRedirectUser(actionHelp)
    }
}
