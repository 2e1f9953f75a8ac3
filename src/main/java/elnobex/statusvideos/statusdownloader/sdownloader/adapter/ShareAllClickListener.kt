package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class ShareAllClickListener(
    val holder: MyUploadRedirectAdapter.VideoTypeViewHolder,
    val fileName: String,
    val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Set before sharemsgALL is called, so the type is already in place when it runs.
        holder.adapter.setType("video/*")
        // Same arguments as ShareClickListener, with fileName both first and sixth.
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
