/*
 * Forwards a like tap on a GIF post to the adapter's doLike, with its position and the row's like
 * icon and like count text.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class UserPostGifLikeClick(
    private val holder: UserPostRedirectAdapter.GifTypeViewHolder, private val actionHelp: ActionHelp,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {

        holder.adapter.doLike(actionHelp, position, holder.imgLike, holder.txtLike)
    }
}
