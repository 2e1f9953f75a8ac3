/*
 * Starts the adapter's downLoadFile for one GIF item, handing over the holder's progress,
 * download, done and download-layout views with the file name and the item's data, then logs that
 * data's extension.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.util.Log
import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.utils.Common

class GifDownloadClickListener(private val adapter: MyUploadRedirectAdapter, private val holder: MyUploadRedirectAdapter.GifTypeViewHolder, private val fileName:String, private val actionHelp: ActionHelp) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.downLoadFile(
            holder.video_prog,
            holder.imgViewDownload,
            holder.img_done,
            holder.linearDownload,
            fileName,
            actionHelp.data
        )

        // Runs only after downLoadFile returns and writes the extension at error level under the
        // Extension tag.
        Log.e("Extension", Common.getfileExtension(actionHelp.data))
    }
}
