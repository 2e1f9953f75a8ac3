/*
 * Shares an image row through the adapter's sharemsg. It hands over the holder's download views,
 * the file name, and the item's data and caption.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class ImageTypeShareClick(holder: NEWFilterAllVideoAdapter.ImageTypeViewHolder, fileName: String, actionHelp: ActionHelp) : View.OnClickListener {

    private val holder: NEWFilterAllVideoAdapter.ImageTypeViewHolder = holder
    private val fileName: String = fileName
    private val actionHelp: ActionHelp = actionHelp


    override fun onClick(v: View?) {
        holder.adapter.setType("image/*")
        holder.adapter.sharemsg(fileName, holder.video_prog, holder.imgViewDownload, holder.img_done, holder.linearDownload, fileName, actionHelp.data, actionHelp.caption)
    }
}
