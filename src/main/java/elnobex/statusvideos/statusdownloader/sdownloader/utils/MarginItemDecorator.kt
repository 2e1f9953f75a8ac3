package elnobex.statusvideos.statusdownloader.sdownloader.utils

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the chips of a tag list: the same margin on every side of each item. */
open class MarginItemDecorator : RecyclerView.ItemDecoration() {
    protected open val marginDp = 4f

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, parent.resources.displayMetrics).toInt()
        outRect.set(margin, margin, margin, margin)
    }
}
