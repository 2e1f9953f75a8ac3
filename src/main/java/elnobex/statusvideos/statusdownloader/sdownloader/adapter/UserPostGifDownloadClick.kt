/*
 * Starts a GIF post download by handing the adapter the file name, the post's data and the row's
 * progress, download icon, done icon and download layout views.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class UserPostGifDownloadClick(
    private val holder: UserPostRedirectAdapter.GifTypeViewHolder, private val fileName: String,
    private val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(v: View) {

        // The row's views go along so downLoadFile works on this holder's widgets.
        holder.adapter.downLoadFile(
            holder.video_prog, holder.imgViewDownload, holder.img_done,
            holder.linearDownload, fileName, actionHelp.data
        )
    }
}
