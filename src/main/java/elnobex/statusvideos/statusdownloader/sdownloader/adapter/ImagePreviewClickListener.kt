/*
 * Forwards a click to the adapter's privew with the ActionHelp item and the position stored when
 * the listener was built; the view is unused.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class ImagePreviewClickListener(private val adapter: MyUploadRedirectAdapter, private val actionHelp: ActionHelp, private val position:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.privew(actionHelp, position)
    }
}
