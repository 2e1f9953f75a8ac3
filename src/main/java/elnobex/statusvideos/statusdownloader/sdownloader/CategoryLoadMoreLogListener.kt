/*
 * Load-more hook used when no native ad id exists. Like CategoryLoadMoreListener, it advances the
 * activity's page index in a posted runnable and calls loadMore, and it also logs.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.util.Log

import androidx.recyclerview.widget.RecyclerView

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.NEWFilterAllVideoAdapter

internal class CategoryLoadMoreLogListener(
    private val callback: CategoryCallback,
) : NEWFilterAllVideoAdapter.OnLoadMoreListener {

    override fun onLoadMore() {
        Log.e("LOAAAA", "FFFFFFFFFFFF")
        callback.activity
            .findViewById<RecyclerView>(R.id.recycler_view)
            .post {
                // The increment comes before the request, so loadMoreFailed can step it back if
                // the page fails.
                callback.activity.index++
                callback.activity.loadMore(callback.activity.index)
            }
    }
}
