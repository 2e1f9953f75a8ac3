/*
 * Load-more hook used when a native ad id exists: it advances the activity's page index and calls
 * loadMore with it.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import androidx.recyclerview.widget.RecyclerView

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.NEWFilterAllVideoAdapter

internal class CategoryLoadMoreListener(
    private val callback: CategoryCallback,
) : NEWFilterAllVideoAdapter.OnLoadMoreListener {

    override fun onLoadMore() {
        callback.activity
            .findViewById<RecyclerView>(R.id.recycler_view).post {
            // Posted, so loadMore's list change happens after the current scroll pass. An index of
            // 1 becomes 2, which asks for page 2.
            callback.activity.index++
            callback.activity.loadMore(callback.activity.index)
        }
    }
}
