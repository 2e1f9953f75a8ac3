/*
 * Forwards a click to the adapter's userRedirectUser with the ActionHelp item captured at
 * construction; the nullable clicked view is not used.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class ImageUserRedirectClickListener(
    private val adapter: MyUploadRedirectAdapter,
    private val actionHelp: ActionHelp
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.userRedirectUser(actionHelp)
    }
}
