/*
 * Forwards a tap on an image row's preview area to the adapter's privew method. It passes the
 * row's ActionHelp and the position captured when the listener was created.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class ImageTypePreviewClick(holder: NEWFilterAllVideoAdapter.ImageTypeViewHolder, actionHelp: ActionHelp, position: Int) : View.OnClickListener {

    private val holder: NEWFilterAllVideoAdapter.ImageTypeViewHolder = holder
    private val actionHelp: ActionHelp = actionHelp
    private val position: Int = position

    override fun onClick(v: View?) {
        holder.adapter.privew(actionHelp, position)
    }

}
