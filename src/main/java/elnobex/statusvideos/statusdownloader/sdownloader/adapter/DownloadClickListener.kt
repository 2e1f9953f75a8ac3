/*
 * On click, starts a download for a NEWFilterAllVideoAdapter row. It passes downLoadFile the
 * holder's progress ring, download icon, done icon, download container, the file name and the
 * item's data.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class DownloadClickListener(
    private val holder: NEWFilterAllVideoAdapter.VideoTypeViewHolder,
    private val actionHelp: ActionHelp,
    private val fileName: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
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
