/*
 * Forwards a like tap on a GIF row to the adapter's doLike. It passes the row's ActionHelp, the
 * position captured at construction, and the holder's like icon and like count views.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class GifTypeLikeClick(holder: NEWFilterAllVideoAdapter.GifTypeViewHolder, actionHelp: ActionHelp, position: Int) : View.OnClickListener {

    private val holder: NEWFilterAllVideoAdapter.GifTypeViewHolder = holder
    private val actionHelp: ActionHelp = actionHelp
    private val position: Int = position

    override fun onClick(v: View?) {
        holder.adapter.doLike(actionHelp, position, holder.imgLike, holder.txtLike)
    }
}
