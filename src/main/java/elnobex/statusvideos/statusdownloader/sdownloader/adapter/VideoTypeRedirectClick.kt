package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

/**
 * Click listener for a video row that passes its item to userRedirectUser.
 */
class VideoTypeRedirectClick constructor(val holder: NEWFilterAllVideoAdapter.VideoTypeViewHolder,val actionHelp: ActionHelp): View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.userRedirectUser(actionHelp)
    }
}
