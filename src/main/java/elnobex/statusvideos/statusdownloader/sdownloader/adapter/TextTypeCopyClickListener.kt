/*
 * Click listener that copies the item's data to the system clipboard as plain text, then shows a
 * short toast with the copy_successful string.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class TextTypeCopyClickListener(val holder:MyUploadRedirectAdapter.TextTypeViewHolder,private val actionHelp:ActionHelp):View.OnClickListener{
    override fun onClick(p0: View?) {
        val clipboard = holder.adapter.mContext!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "Source Text" is only the clip's label; the text that gets pasted is actionHelp.data.
        val clip = ClipData.newPlainText("Source Text", actionHelp.data)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(holder.adapter.mContext!!,holder.adapter.mContext!!.getString(R.string.copy_successful), Toast.LENGTH_SHORT).show()
    }
}
