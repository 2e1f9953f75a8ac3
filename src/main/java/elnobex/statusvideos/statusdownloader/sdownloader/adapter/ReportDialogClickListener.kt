/*
 * Click handler that asks the holder's adapter to show the report dialog for this item, passing
 * the spam and feedback strings from resources and the more-icon view.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class ReportDialogClickListener(
    private val holder: NEWFilterAllVideoAdapter.VideoTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val adapter = holder.adapter
        adapter.showAlert_DialogReport(
            adapter.mContext,
            adapter.mContext!!.getString(R.string.spam),
            adapter.mContext!!.getString(R.string.givefeedbk),
            actionHelp,
            holder.imgMore
        )
    }
}
