/*
 * Opens the adapter's report dialog for a GIF row. It passes the adapter's context, the spam and
 * givefeedbk string resources, the row's ActionHelp and the holder's imgMore view.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class GifTypeReportClick(holder: NEWFilterAllVideoAdapter.GifTypeViewHolder, actionHelp: ActionHelp) : View.OnClickListener {

    private val holder: NEWFilterAllVideoAdapter.GifTypeViewHolder = holder
    private val actionHelp: ActionHelp = actionHelp

    override fun onClick(v: View?) {
        val adapter = holder.adapter
        // adapter.mContext must be non-null at click time, because each !! throws a
        // NullPointerException if it is null.
        adapter.showAlert_DialogReport(adapter.mContext, adapter.mContext!!.getString(R.string.spam),
                adapter.mContext!!.getString(R.string.givefeedbk), actionHelp, this.holder.imgMore)
    }
}
