package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class ImageTypeBindData11(
    private val holder: UserPostRedirectAdapter.ImageTypeViewHolder, private val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Does the same as ImageTypeBindData9; both call userRedirectUser with the post.
        holder.adapter.userRedirectUser(actionHelp)
    }
}
