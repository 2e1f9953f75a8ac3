/*
 * Click handler that asks the holder's adapter to share one video, passing the holder's progress
 * and download views plus the item's data and caption.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class AllShareClickListener(
    private val holder: NEWFilterAllVideoAdapter.VideoTypeViewHolder,
    private val actionHelp: ActionHelp,
    private val fileName: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The MIME type is set on the adapter, not on the holder, before the share call.
        holder.adapter.type = "video/*"
        holder.adapter.sharemsgALL(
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
