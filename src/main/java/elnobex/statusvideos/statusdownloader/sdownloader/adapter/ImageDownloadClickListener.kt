/*
 * Starts the adapter's downLoadFile for one image item, passing the ImageTypeViewHolder's
 * progress, download, done and download-layout views together with the file name and the item's
 * data.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class ImageDownloadClickListener(private val adapter: MyUploadRedirectAdapter, private val holder: MyUploadRedirectAdapter.ImageTypeViewHolder, private val fileName:String, private val actionHelp: ActionHelp) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.downLoadFile(
            holder.video_prog,
            holder.imgViewDownload,
            holder.img_done,
            holder.linearDownload,
            fileName,
            actionHelp.data
        )
    }
}
