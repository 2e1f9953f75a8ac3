/*
 * Wraps a height lookup as a Callable: each call replaces every space in the item's data with %20
 * and returns the adapter's getHeight result for that string.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import java.util.concurrent.Callable

internal class ImageTypeHeightCallable(private val holder:MyUploadRedirectAdapter.ImageTypeViewHolder,private val actionHelp:ActionHelp):Callable<Int> {
    override fun call(): Int = callHeight()
    private fun callHeight():Int{
       return holder.adapter.getHeight(actionHelp.data.replace(" ".toRegex(), "%20"))
    }
}
