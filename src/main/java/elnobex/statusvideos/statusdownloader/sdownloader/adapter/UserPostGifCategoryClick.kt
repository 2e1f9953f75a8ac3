/*
 * Forwards a tap on a GIF post's category to the adapter's categoryRedirect, passing the post.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.view.View
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

internal class UserPostGifCategoryClick(
    private val holder: UserPostRedirectAdapter.GifTypeViewHolder, private val actionHelp: ActionHelp
) : View.OnClickListener {

    override fun onClick(v: View) {

        // The adapter receives the whole ActionHelp captured at construction.
        holder.adapter.categoryRedirect(actionHelp)
    }
}
