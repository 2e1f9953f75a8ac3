/*
 * Forwards a click to the adapter's categoryRedirect with the ActionHelp item stored at
 * construction; the clicked view is ignored.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class ImageCategoryClickListener(
    private val adapter: MyUploadRedirectAdapter,
    private val actionHelp: ActionHelp
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.categoryRedirect(actionHelp)
    }
}
