/*
 * Opens the adapter's delete dialog for one GIF item, passing the adapter's context, the localized
 * delete title and message strings, the ActionHelp item and its stored position.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class GifDeleteClickListener(private val adapter: MyUploadRedirectAdapter, private val actionHelp: ActionHelp, private val position:Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The mContext!! reads throw a NullPointerException if the adapter's context is null when
        // clicked.
        adapter.showAlert_DialogDelete(
            adapter.mContext,
            adapter.mContext!!.getString(R.string.delete),
            adapter.mContext!!.getString(R.string.deletemesg),
            actionHelp, position
        )
    }
}
