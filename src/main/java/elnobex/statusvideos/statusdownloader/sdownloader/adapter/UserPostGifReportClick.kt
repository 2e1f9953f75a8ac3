/*
 * Opens the adapter's report dialog for a GIF post, passing the adapter's context, the spam and
 * feedback strings, the post and the row's more icon.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.content.Context
import android.view.View
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class UserPostGifReportClick(
    private val holder: UserPostRedirectAdapter.GifTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(v: View) {

        // If the adapter's mContext is null, the cast and the !! calls throw before any dialog
        // opens.
        holder.adapter.showAlert_DialogReport(
            holder.adapter.mContext as Context, holder.adapter.mContext!!.getString(R.string.spam),
            holder.adapter.mContext!!.getString(R.string.givefeedbk), actionHelp, holder.imgMore
        )
    }
}
