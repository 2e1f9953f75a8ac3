/*
 * Copy button of a text row: it puts the row's data on the clipboard as plain text and confirms
 * with a copy_successful toast. The adapter's mContext must be set, since it is unwrapped with !!.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class CopyTextListener constructor(val holder: NEWFilterAllVideoAdapter.TextTypeViewHolder,val actionHelp: ActionHelp): View.OnClickListener {
    override fun onClick(view: View) {
        val clipboard = holder.adapter.mContext!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "Source Text" is only the clip's label. The copied text is actionHelp.data, which
        // replaces the current primary clip.
        val clip = ClipData.newPlainText("Source Text", actionHelp.data)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(holder.adapter.mContext, holder.adapter.mContext!!.getString(R.string.copy_successful), Toast.LENGTH_SHORT).show()
    }
}
