/*
 * Paging listener for the no-ad path: it logs, then queues on the recycler view an increment of
 * the activity's index and a loadMore call with the raised value, as FbAdLoadMoreListener does.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.MyUploadRedirectAdapter

class PlainLoadMoreListener(private val callback: MyUploadCategoryCallback) : MyUploadRedirectAdapter.OnLoadMoreListener {

    override fun onLoadMore() {
        Log.e("LOAAAA", "FFFFFFFFFFFF")
        callback.activity.findViewById<RecyclerView>(R.id.recycler_view).post {
            callback.activity.index += 1
            callback.activity.loadMore(callback.activity.index)
        }
    }
}
