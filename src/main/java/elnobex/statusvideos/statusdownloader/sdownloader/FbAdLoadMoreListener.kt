/*
 * When the adapter asks for more rows, this posts a step to the recycler view's queue that raises
 * the activity's page index by one and calls loadMore with the new index.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import androidx.recyclerview.widget.RecyclerView
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.MyUploadRedirectAdapter

class FbAdLoadMoreListener(private val callback: MyUploadCategoryCallback) : MyUploadRedirectAdapter.OnLoadMoreListener {

    override fun onLoadMore() {
        callback.activity.findViewById<RecyclerView>(R.id.recycler_view).post {
            callback.activity.index += 1
            callback.activity.loadMore(callback.activity.index)
        }
    }
}
