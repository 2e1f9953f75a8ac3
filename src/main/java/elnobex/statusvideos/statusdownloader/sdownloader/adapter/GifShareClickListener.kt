/*
 * Starts the adapter's sharemsg for one GIF item, passing the holder's download-state views, the
 * file name in two argument slots, and the item's data and caption.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class GifShareClickListener(private val adapter: MyUploadRedirectAdapter, private val holder: MyUploadRedirectAdapter.GifTypeViewHolder, private val fileName:String, private val actionHelp: ActionHelp) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.setType("image/*")
        adapter.sharemsg(
            fileName,
            holder.video_prog,
            holder.imgViewDownload,
            holder.img_done,
            holder.linearDownload,
            fileName,
            actionHelp.data,
            actionHelp.caption
        )
    }
}
