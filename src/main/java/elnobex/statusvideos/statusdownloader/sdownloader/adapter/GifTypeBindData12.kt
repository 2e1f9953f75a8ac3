package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class GifTypeBindData12(
    private val holder: UserPostRedirectAdapter.GifTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(v: View) {

        // Does the same as GifTypeBindData10; both hand the post to userRedirectUser.
        holder.adapter.userRedirectUser(actionHelp)
    }
}
