/*
 * Click handler that forwards the tapped item's ActionHelp to the holder's adapter, which carries
 * out the category redirect.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class CategoryClickListener(
    private val holder: NEWFilterAllVideoAdapter.VideoTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.categoryRedirect(actionHelp)
    }
}
