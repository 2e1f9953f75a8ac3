package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class ShareClickListener(
    val holder: MyUploadRedirectAdapter.VideoTypeViewHolder,
    val fileName: String,
    val actionHelp: ActionHelp
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.setType("video/*")
        // setType has already run at this point. The fileName value is passed for both of
        // sharemsg's name parameters.
        holder.adapter.sharemsg(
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
