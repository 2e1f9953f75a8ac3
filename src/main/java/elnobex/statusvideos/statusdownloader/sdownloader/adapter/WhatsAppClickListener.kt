/*
 * Click handler that asks the holder's adapter to run sharemsg for one video, passing the row's
 * progress views, the file name and the item's data and caption.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class WhatsAppClickListener(
    private val holder: NEWFilterAllVideoAdapter.VideoTypeViewHolder,
    private val actionHelp: ActionHelp,
    private val fileName: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The type is set on the adapter right before the share call.
        holder.adapter.type = "video/*"
        holder.adapter.sharemsg(
            fileName,
            holder.video_prog,
            holder.imgViewDownload,
            holder.img_done,
            holder.linearDownload,
            fileName,
            actionHelp.data,
            actionHelp.caption,
        )
    }
}
