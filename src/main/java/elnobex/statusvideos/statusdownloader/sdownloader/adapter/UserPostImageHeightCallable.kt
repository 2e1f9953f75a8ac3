/*
 * Returns the height that the image row's adapter reports for the post's image address.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import java.util.concurrent.Callable

internal class UserPostImageHeightCallable(
    private val holder: UserPostRedirectAdapter.ImageTypeViewHolder,
    private val actionHelp: ActionHelp
) : Callable<Int> {

    override fun call(): Int {
        // Spaces are escaped first, so "my pic.jpg" is queried as "my%20pic.jpg".
        return holder.adapter.getHeight(actionHelp.data.replace(" ".toRegex(), "%20"))
    }
}
