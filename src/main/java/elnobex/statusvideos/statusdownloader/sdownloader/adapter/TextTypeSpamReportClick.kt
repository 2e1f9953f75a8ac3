/*
 * Opens the adapter's report dialog, passing the context, the spam and feedback strings from
 * resources, the post and the holder's more view. Resolving the strings throws if mContext is
 * null.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class TextTypeSpamReportClick constructor(val holder: NEWFilterAllVideoAdapter.TextTypeViewHolder,val actionHelp: ActionHelp): View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.showAlert_DialogReport(holder.adapter.mContext, holder.adapter.mContext!!.getString(R.string.spam), holder.adapter.mContext!!.getString(R.string.givefeedbk), actionHelp,holder.imgMore)
    }
}
