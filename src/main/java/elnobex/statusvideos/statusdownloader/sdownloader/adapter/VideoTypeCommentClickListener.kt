/*
 * Comment button of a video row in MyUploadRedirectAdapter: it passes the row's ActionHelp and
 * list position to that adapter's doComment.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class VideoTypeCommentClickListener(
    val holder: MyUploadRedirectAdapter.VideoTypeViewHolder,
    val actionHelp: ActionHelp,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.adapter.doComment(actionHelp, position)
    }
}
