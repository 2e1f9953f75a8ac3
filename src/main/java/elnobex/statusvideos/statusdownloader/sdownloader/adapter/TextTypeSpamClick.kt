/*
 * Click handler for a text-type row that opens the adapter's report dialog for that post.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class TextTypeSpamClick(
    private val holder: UserPostRedirectAdapter.TextTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The spam string is the title and givefeedbk the message, and the row's imgMore view is
        // passed along with the ActionHelp.
        holder.adapter.showAlert_DialogReport(holder.adapter.mContext, holder.adapter.mContext!!.getString(
            R.string.spam), holder.adapter.mContext!!.getString(
            R.string.givefeedbk), actionHelp, holder.imgMore);

    }
}
