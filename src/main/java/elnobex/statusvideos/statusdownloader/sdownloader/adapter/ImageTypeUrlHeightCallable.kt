/*
 * Returns the adapter's getHeight result for the post's URL, with spaces encoded as %20 just as
 * the image loader encodes them.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import java.util.concurrent.Callable

class ImageTypeUrlHeightCallable constructor(val holder: NEWFilterAllVideoAdapter.ImageTypeViewHolder,val actionHelp: ActionHelp): Callable<Int> {
    override fun call(): Int {
        return holder.adapter.getHeight(actionHelp.data.replace(" ","%20"))
    }
}
