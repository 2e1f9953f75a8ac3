/*
 * Click listener that asks the adapter to show its delete dialog for a video item. It passes the
 * activity, the delete and deletemesg strings, the item and its position, the same call the text
 * item's delete listener makes.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class VideoTypeDeleteClickListener(val holder:MyUploadRedirectAdapter.VideoTypeViewHolder,private val actionHelp:ActionHelp,private val position:Int):View.OnClickListener{
    override fun onClick(p0: View?) {
        holder.adapter.showAlert_DialogDelete(holder.adapter.mContext!!, holder.adapter.mContext!!.getString(R.string.delete), holder.adapter.mContext!!.getString(R.string.deletemesg),actionHelp, position)
    }
}
