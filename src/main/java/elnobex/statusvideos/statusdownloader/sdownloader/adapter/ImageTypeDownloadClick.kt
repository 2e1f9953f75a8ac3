/*
 * Starts a download for an image row by calling the adapter's downLoadFile. It hands over the
 * holder's progress, download icon, done icon and download layout views, plus the file name and
 * the item's data.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.util.Log
import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.utils.Common

internal class ImageTypeDownloadClick(holder: NEWFilterAllVideoAdapter.ImageTypeViewHolder, fileName: String, actionHelp: ActionHelp) : View.OnClickListener {

    private val holder: NEWFilterAllVideoAdapter.ImageTypeViewHolder = holder
    private val fileName: String = fileName
    private val actionHelp: ActionHelp = actionHelp


    override fun onClick(v: View?) {
        holder.adapter.downLoadFile(holder.video_prog, holder.imgViewDownload, holder.img_done, holder.linearDownload, fileName, actionHelp.data)
        // Logs the extension that Common.getfileExtension derives from the same data; this runs
        // only after downLoadFile has returned.
        Log.e("Extension", Common.getfileExtension(actionHelp.data))
    }
}
