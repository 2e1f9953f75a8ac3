/*
 * Click handler for MyUploadRedirectAdapter rows that asks that adapter to download the item's
 * data under the given file name, passing the row's progress, download, done and container views.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class VideoTypeDownloadClickListener(
    val holder: MyUploadRedirectAdapter.VideoTypeViewHolder,
    val fileName: String,
    val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.adapter.downLoadFile(
            holder.video_prog,
            holder.imgViewDownload,
            holder.img_done,
            holder.linearDownload,
            fileName,
            actionHelp.data
        )
    }
}
