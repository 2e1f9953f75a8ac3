/*
 * Tap handler for a GIF row's linearWhatsApp button, which sends the post through the adapter's
 * sharemsg.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class UserPostGifShareClick(
    private val holder: UserPostRedirectAdapter.GifTypeViewHolder,
    private val fileName: String,
    private val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(v: View) {

        holder.adapter.setType("image/*")

        holder.adapter.sharemsg(
            fileName, holder.video_prog, holder.imgViewDownload, holder.img_done,
            holder.linearDownload, fileName, actionHelp.data, actionHelp.caption
        )
    }
}
