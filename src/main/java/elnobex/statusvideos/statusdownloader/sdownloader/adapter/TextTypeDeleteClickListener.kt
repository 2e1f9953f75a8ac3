/*
 * Click listener that asks the adapter to show its delete dialog for a text item. It passes the
 * activity, the delete and deletemesg strings, the item and its position; this listener does no
 * deleting itself.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class TextTypeDeleteClickListener(val holder:MyUploadRedirectAdapter.TextTypeViewHolder,private val actionHelp:ActionHelp,private val position:Int):View.OnClickListener{
    override fun onClick(p0: View?) {
        holder.adapter.showAlert_DialogDelete(holder.adapter.mContext!!, holder.adapter.mContext!!.getString(R.string.delete), holder.adapter.mContext!!.getString(R.string.deletemesg),actionHelp, position)
    }
}
