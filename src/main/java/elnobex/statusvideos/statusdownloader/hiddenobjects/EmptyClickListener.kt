/*
 * Shared singleton listener whose click handler deliberately does nothing.
 */
package elnobex.statusvideos.statusdownloader.hiddenobjects

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
