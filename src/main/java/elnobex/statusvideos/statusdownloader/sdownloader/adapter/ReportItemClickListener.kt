/*
 * Quick-action handler that opens ReportActivity for the item and passes its id as the "id" extra;
 * it does not check which action item was tapped.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.content.Context
import android.content.Intent
import elnobex.statusvideos.statusdownloader.sdownloader.ReportActivity
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import me.piruin.quickaction.ActionItem
import me.piruin.quickaction.QuickAction

class ReportItemClickListener(
    private val context: Context,
    private val actionHelp: ActionHelp
) : QuickAction.OnActionItemClickListener {

    override fun onItemClick(item: ActionItem?) {
        context.startActivity(
            Intent(context, ReportActivity::class.java).apply {
                putExtra("id", actionHelp.id)
            }
        )
    }
}
