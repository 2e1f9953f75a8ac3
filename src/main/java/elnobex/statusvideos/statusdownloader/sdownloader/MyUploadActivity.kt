/*
 * Shows the signed-in user's profile header and a paged list of their own posts. onCreate fills
 * the companion's shared recyclerView, llNodata and videoList, then starts the profile request and
 * page 1 together. The replies go to ProfileCallback and MyUploadCategoryCallback, which receive
 * this activity. loadMore records the list size and, for pages after the first, adds a "load"
 * placeholder row. hideprogressbar removes those rows and compares the sizes to decide whether
 * paging stops. activity is set to null in onDestroy, once the screen is gone.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.adapters.FBNativeAdAdapter
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.MyUploadRedirectAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.utils.Utils
import org.json.JSONObject

/**
 * My uploads (the wall's right menu, logged in): one's own profile header (ProfileCallback) and
 * own posts, 40 a page (MyUploadCategoryCallback), each opening MyUploadPreviewActivity.
 */
class MyUploadActivity : AppCompatActivity() {
    var activity: AppCompatActivity? = null
    internal lateinit var layoutManager: LinearLayoutManager
    var videoAdapter: MyUploadRedirectAdapter? = null
    lateinit var fbAdapter: FBNativeAdAdapter
    /**
     * The first page loaded is loadMore(index) with index 1. hideprogressbar checks index, not the
     * page argument, to tell whether the page was a later one.
     */
    var index = 1
    var nodata: TextView? = null
    internal var userId = 0
    var userName: String? = ""
    var topicToSubscribe: String? = ""
    /** List size before the page in flight; a page that adds nothing ends the paging. */
    private var sizeBeforePage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_upload)
        activity = this
        recyclerView = findViewById(R.id.recycler_view)
        llNodata = findViewById<LinearLayoutCompat>(R.id.llNodata)
        nodata = findViewById(R.id.nodata)
        findViewById<View>(R.id.imgClose).setOnClickListener { finish() }
        // videoList lives in the companion and is shared by all instances, so it is reset here to
        // drop the rows of any earlier screen.
        videoList = ArrayList()
        // The profile request and the first page run at the same time, and their replies can
        // arrive in either order.
        ProfileRequest().execute()
        loadMore(index)
    }

    override fun onDestroy() {
        activity = null
        super.onDestroy()
    }

    /** Requests the given page of one's own posts; a later page first shows the loading row. */
    fun loadMore(page: Int) {
        if (!ConnectionDetector(this).isConnectingToInternet()) {
            // Hides the full-screen progress. With no page in flight, the size check leaves paging
            // as it was.
            hideprogressbar()
            recyclerView.visibility = View.GONE
            llNodata!!.visibility = View.VISIBLE
            nodata!!.text = getString(R.string.internet_error)
            return
        }
        // Recorded before the placeholder is added. A page whose only new row is the placeholder,
        // which is removed later, therefore ends the paging.
        sizeBeforePage = videoList.size
        if (page > 1) {
            videoList.add(ActionHelp("load"))
            videoAdapter?.notifyItemInserted(videoList.size - 1)
        } else {
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        }
        // pageStart is the page number, with 40 posts per page. The own registration id is sent
        // both as regId and as uploadedBy.
        val request = JSONObject().put("tagId", 0).put("categoryId", 0).put("actionType", 0)
            .put("languageId", Utils(this).getlocalLanguageCode())
            .put("regId", Utils(this).getRegIdVdo()).put("uploadedBy", Utils(this).getRegIdVdo())
            .put("isRandom", false).put("pageStart", page).put("pageSize", 40)
        ApiUtils.getAPIService(this).filterInfo(encryptedBody(request, this)).enqueue(MyUploadCategoryCallback(this))
    }

    /** End of a page: drops the loading row and, when the page added no post, stops the paging. */
    fun hideprogressbar() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        // Every entry of videoList must be an ActionHelp, or this cast throws.
        videoList.removeAll { (it as ActionHelp).type == "load" }
        // Example: with 40 rows before page 2 and a reply that adds none, the size is back to 40
        // once the placeholder is removed. Since 40 <= 40, moreDataAvailable turns false.
        if (index > 1 && videoList.size <= sizeBeforePage) videoAdapter?.moreDataAvailable = false
        videoAdapter?.notifyDataChanged()
    }

    fun hideprogressbarProfile() {
        // The profile header stays hidden until this is called.
        findViewById<View>(R.id.follow_main_layout).visibility = View.VISIBLE
    }

    /** Asks for one's own profile (ProfileCallback fills the header). */
    inner class ProfileRequest {
        /**
         * Gives ProfileCallback access to the outer activity.
         */
        val uploadActivity get() = this@MyUploadActivity

        fun execute() {
            val ownId = Utils(uploadActivity).getRegIdVdo()
            // The own id is sent both as the profile's user and as its follower.
            val request = JSONObject().put("userId", ownId).put("followerId", ownId)
            ApiUtils.getAPIService(uploadActivity).profile(encryptedBody(request, uploadActivity)).enqueue(ProfileCallback(this))
        }
    }

    companion object {
        /**
         * Static, so the list outlives each activity instance and is shared with code outside this
         * class.
         */
        var videoList = ArrayList<Any>()
        lateinit var recyclerView: RecyclerView
        var llNodata: View? = null
    }
}
