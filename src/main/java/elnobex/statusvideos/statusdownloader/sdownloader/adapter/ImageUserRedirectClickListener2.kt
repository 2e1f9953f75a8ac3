package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class ImageUserRedirectClickListener2(
    private val adapter: MyUploadRedirectAdapter,
    private val actionHelp: ActionHelp
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Acts the same as ImageUserRedirectClickListener; both call userRedirectUser with the
        // bound item.
        adapter.userRedirectUser(actionHelp)
    }
}
