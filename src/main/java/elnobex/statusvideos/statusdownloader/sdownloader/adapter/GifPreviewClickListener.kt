/*
 * Forwards a click to the adapter's privew with the ActionHelp item and the position stored when
 * the listener was built; the clicked view is unused.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class GifPreviewClickListener(private val adapter: MyUploadRedirectAdapter, private val actionHelp: ActionHelp, private val position:Int) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.privew(actionHelp, position)
    }
}
