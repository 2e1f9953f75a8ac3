/*
 * Click handler for a video-type row that opens the adapter's report dialog, with the spam string
 * as title and givefeedbk as message, for the row's ActionHelp and imgMore view.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class VideoTypeSpamClick(
    private val holder: UserPostRedirectAdapter.VideoTypeViewHolder, private val actionHelp: ActionHelp
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.showAlert_DialogReport(holder.adapter.mContext, holder.adapter.mContext!!.getString(
            R.string.spam), holder.adapter.mContext!!.getString(
            R.string.givefeedbk), actionHelp, holder.imgMore);
    }
}
