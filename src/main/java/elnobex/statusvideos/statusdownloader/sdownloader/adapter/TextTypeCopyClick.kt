/*
 * Copies the post's data string to the system clipboard as plain text labelled "Source Text", then
 * shows a short success toast. The adapter's mContext must be non-null or the click throws.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class TextTypeCopyClick(
    private val holder: UserPostRedirectAdapter.TextTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val clipboard =
            holder.adapter.mContext!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(
            "Source Text",
            actionHelp.data
        )
        // This replaces whatever clip is currently on the clipboard.
        clipboard.setPrimaryClip(clipData)
        Toast.makeText(
            holder.adapter.mContext,
            holder.adapter.mContext!!.getString(R.string.copy_successful),
            Toast.LENGTH_SHORT
        ).show()
    }
}
