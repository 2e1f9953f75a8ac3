/*
 * Opens the adapter's delete dialog for one image item, passing the adapter's context, the
 * localized delete title and message strings, the item and its stored position.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class ImageDeleteClickListener(private val adapter: MyUploadRedirectAdapter, private val actionHelp: ActionHelp, private val position:Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Both mContext!! reads throw a NullPointerException if the adapter's context is null.
        adapter.showAlert_DialogDelete(
            adapter.mContext,
            adapter.mContext!!.getString(R.string.delete),
            adapter.mContext!!.getString(R.string.deletemesg),
            actionHelp, position)
    }
}
