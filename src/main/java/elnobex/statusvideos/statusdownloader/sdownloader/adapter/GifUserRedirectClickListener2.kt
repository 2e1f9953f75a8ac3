package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class GifUserRedirectClickListener2(
    private val adapter: MyUploadRedirectAdapter,
    private val actionHelp: ActionHelp
) : View.OnClickListener {
    /**
     * Acts the same as GifUserRedirectClickListener; both call userRedirectUser with the bound
     * item.
     */
    override fun onClick(view: View) {
        adapter.userRedirectUser(actionHelp)
    }
}
