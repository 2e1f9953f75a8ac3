/*
 * Click listener that hands the post's ActionHelp to the adapter's categoryRedirect, using the
 * holder and data fixed at construction.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

class TextTypeCategoryClick(
    private val holder: UserPostRedirectAdapter.TextTypeViewHolder,
    private val actionHelp: ActionHelp
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.categoryRedirect(actionHelp)
    }
}
