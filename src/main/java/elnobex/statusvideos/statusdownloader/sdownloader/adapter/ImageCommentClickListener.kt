/*
 * Forwards a click to the adapter's doComment with the ActionHelp item and the position fixed when
 * the listener was built; the clicked view is ignored.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class ImageCommentClickListener(
    private val adapter: MyUploadRedirectAdapter,
    private val actionHelp: ActionHelp,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.doComment(actionHelp, position)
    }
}
