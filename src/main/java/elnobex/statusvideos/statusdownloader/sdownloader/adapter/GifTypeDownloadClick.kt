/*
 * Starts a download for a GIF row by calling the adapter's downLoadFile. It hands over the
 * holder's progress, download icon, done icon and download layout views, plus the file name and
 * the item's data.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class GifTypeDownloadClick(holder: NEWFilterAllVideoAdapter.GifTypeViewHolder, fileName: String, actionHelp: ActionHelp) : View.OnClickListener {

    private val holder: NEWFilterAllVideoAdapter.GifTypeViewHolder = holder
    private val fileName: String = fileName
    private val actionHelp: ActionHelp = actionHelp


    override fun onClick(v: View?) {
        holder.adapter.downLoadFile(holder.video_prog, holder.imgViewDownload, holder.img_done, holder.linearDownload, fileName, actionHelp.data)
    }
}
