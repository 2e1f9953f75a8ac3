package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

/**
 * Click listener for an image row that passes its item to userRedirectUser.
 */
class ImageTypeRedirectClick constructor(val holder: NEWFilterAllVideoAdapter.ImageTypeViewHolder,val actionHelp: ActionHelp): View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.userRedirectUser(actionHelp)
    }
}
