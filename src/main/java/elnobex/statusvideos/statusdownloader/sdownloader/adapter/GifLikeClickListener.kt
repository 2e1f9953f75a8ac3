package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class GifLikeClickListener(private val adapter: MyUploadRedirectAdapter, private val holder: MyUploadRedirectAdapter.GifTypeViewHolder, private val actionHelp: ActionHelp, private val position:Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The row's imgLike and txtLike are passed so doLike can change this row's like views
        // directly.
        adapter.doLike(actionHelp, position, holder.imgLike, holder.txtLike)
    }
}
