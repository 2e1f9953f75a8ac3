/*
 * Shows a paged list of posts selected by the tagId, categoryId and uploadedBy extras of the
 * launching intent, with chips that filter by post type. A first page goes through loadFirstPage
 * or onRefresh to getCategory, which clears the companion videoList and sends an encrypted
 * request; CategoryCallback answers it by filling the list and attaching adapters. Scrolling to
 * the end fires a load-more listener that raises index and calls loadMore, whose callback appends
 * rows behind a "load" row. The latest request is kept in call so that refreshes, filter changes
 * and onStop can cancel it. A Facebook interstitial is loaded on start and shown after enough
 * non-empty further pages.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.adapters.FBNativeAdAdapter
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.NEWFilterAllVideoAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.utils.Utils

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Registered as its own SwipeRefreshLayout listener in initView, so a pull-down calls onRefresh.
 */
class OtherCategoryActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set to this in onCreate and passed as the Context to Utils, Crypto, ApiUtils and the
     * adapters; CategoryCallback ignores replies while it is null.
     */
    internal var activity: AppCompatActivity? = null
    internal var pref_name = Common.pref_name
    internal lateinit var sharedPreferences: SharedPreferences
    private var mAPIService: ApiInterface? = null
    /**
     * Starts as the adapter built in initView. CategoryCallback replaces it on each non-empty
     * first page, and loadMore notifies whichever one is current.
     */
    internal var videoAdapter: NEWFilterAllVideoAdapter? = null
    internal lateinit var layoutManager: LinearLayoutManager
    /**
     * llNodata is the panel shown in place of the list, and nodata is its text, set to the error
     * being reported.
     */
    internal var llNodata: LinearLayoutCompat? = null
    internal var nodata: TextView? = null
    internal lateinit var cd: ConnectionDetector
    /**
     * Counts non-empty further pages since the last reset. With a threshold of 3 from
     * interstitialAdShowUpCount, the fourth such page calls showInterstitial. If no ad has loaded
     * yet, nothing shows and the count stays above 3, so each later page tries again until a
     * dismissal, onRefresh, onStop or onDestroy sets it back to 0.
     */
    internal var adShowUp = 0
    /**
     * Created empty in onCreate and passed to every NEWFilterAllVideoAdapter this screen builds.
     */
    internal lateinit var categoryArray: ArrayList<Tags>
    private var mainLinear: RelativeLayout? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * 1-based page number sent as pageStart. loadFirstPage and onRefresh reset it to 1, and the
     * load-more listeners increment it before each further page.
     */
    internal var index = 1
    /**
     * Holds the latest request, whether a first page or a later one, so onRefresh, loadFirstPage and
     * onStop cancel whichever was issued last.
     */
    internal var call: Call<String>? = null
    /**
     * Assigned only by CategoryCallback, and only when a native ad id exists; reading it before
     * that throws.
     */
    internal lateinit var fbAdapter: FBNativeAdAdapter
    /**
     * Replaced on each loadInterstitialFB call and destroyed in onStop and onDestroy.
     */
    private var interstitialAdFB: InterstitialAd? = null
    /**
     * Counts interstitial load errors and is never reset. Over the activity's life, onError
     * therefore reloads at most twice: errors one and two retry, and the third stops.
     */
    private var appFailed = 0
    /**
     * Set by onStop when it cancels a first page still loading, which onRestart then asks again.
     */
    private var loadOnRestart = false
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_category)
        categoryArray = ArrayList()
        // Set before ApiUtils, ConnectionDetector and Utils receive it below. initView comes last
        // because its adapter uses activity!! and its posted load needs mAPIService and cd.
        activity = this
        mAPIService = ApiUtils.getAPIService(activity)
        cd = ConnectionDetector(activity)
        // onNewIntent sets the title again from a new intent.
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("categoryName")
        findViewById<View>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }
        sharedPreferences = getSharedPreferences(pref_name, Context.MODE_PRIVATE)
        // The interstitial is loaded only when an ad id is configured; otherwise interstitialAdFB
        // stays null and showInterstitial does nothing.
        if (Utils(activity).fbadId() != null) {
            loadInterstitialFB()
        }
        initView()
    }

    public override fun onBackPressed() {
        val action = intent.action
        // The "backRedirect" action opens MainActivitys without a transition before finishing. The
        // action is cleared first, so the same intent does not redirect twice.
        if (action != null && action == "backRedirect") {
            intent.action = null
            startActivity(Intent(this, MainActivitys::class.java))
            overridePendingTransition(0, 0)
            finish()
        } else {
            finish()
        }
    }

    private fun initView() {
        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout)
        mainLinear = findViewById(R.id.mainLinear)
        // Stored in the companion object, where CategoryCallback reads it.
        recyclerView = findViewById(R.id.recycler_view)
        llNodata = findViewById(R.id.llNodata)
        nodata = findViewById(R.id.textNodata)
        // videoList is in the companion object so CategoryCallback can reach it. One list is
        // therefore shared by every instance, and each initView replaces it.
        videoList = ArrayList()
        // This adapter gives getCategory's notifyDataSetChanged a target before any reply. It is
        // not attached to the RecyclerView here, and CategoryCallback replaces it on a non-empty
        // first page.
        videoAdapter = NEWFilterAllVideoAdapter(
            activity!!,
            videoList!!, 1, categoryArray
        )
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = layoutManager
        swipeRefreshLayout!!.setOnRefreshListener(this)
        // Posted, so the spinner is switched on and the first request sent once the view is laid
        // out; getCategory turns the spinner on again itself.
        swipeRefreshLayout!!.post {
            swipeRefreshLayout!!.isRefreshing = true
            loadFirstPage()
        }
        // Each opening starts with actionTypeCode 0, the code filter uses when no chip is checked,
        // so the first request carries actionType 0.
        Utils(activity).actionTypeCode = 0
        val chipGroup: ChipGroup = findViewById(R.id.chipGroup)
        if (Utils(activity).actionTypeCode != null) {
                if (Utils(activity).actionTypeCode == 1) {
                    val chip: Chip = chipGroup.findViewById(R.id.txt)
                    chip.isChecked = true
                }
                else if (Utils(activity).actionTypeCode == 2)
                {
                    val chip: Chip = chipGroup.findViewById(R.id.img)
                    chip.isChecked = true
                }
                else if (Utils(activity).actionTypeCode == 3)
                {
                    val chip: Chip = chipGroup.findViewById(R.id.vdo)
                    chip.isChecked = true
                }
                else if (Utils(activity).actionTypeCode == 4)
                {
                    val chip: Chip = chipGroup.findViewById(R.id.gif)
                    chip.isChecked = true
                }
        }
        // Maps the checked chip's text to a type code and reloads through filter: Text 1, Image 2,
        // Video 3, Gif 4, and 0 when the check is cleared. A chip whose text matches none of these
        // strings only logs.
        chipGroup.setOnCheckedChangeListener { group, checkedId ->
            val chip: Chip? = group.findViewById(checkedId)

            if (chip != null) {
                if (chip.text.equals(resources.getString(R.string.Image)))
                    filter(2)
                else if (chip.text.equals(resources.getString(R.string.Gif)))
                    filter(4)
                else if (chip.text.equals(resources.getString(R.string.Video)))
                filter(3)
                else if (chip.text.equals(resources.getString(R.string.Text)))
                    filter(1)
                Log.e("id",chip.text as String)
            } else {
                Log.e("id","kai nathi")
                filter(0)
            }


        }
        // The no-data panel's retry button restarts from page 1.
        findViewById<TextView>(R.id.btn_tryagain).setOnClickListener {
            loadFirstPage()
        }
    }

    /**
     * The code is stored in Utils, where getCategory and loadMore read it as actionType, so later
     * pages keep the filter. For example, filter(3) requests page 1 with actionType 3.
     */
    fun filter(id: Int){
        Utils(activity).actionTypeCode = id
        loadFirstPage()
    }

    /**
     * Every fresh load goes through here, so paging always restarts at page 1. A request still in
     * flight is cancelled first, as onRefresh does, so its reply cannot reach the new list.
     */
    fun loadFirstPage() {
        index = 1
        if (call != null) {
            // isExecuted turns true once the call is enqueued, so any request this screen has
            // issued is cancelled here.
            if (call!!.isExecuted) {
                call!!.cancel()
            }
        }
        getCategory(index)
    }

    /**
     * Called only when a first page starts: the spinner turns on and the list is hidden until a
     * reply arrives.
     */
    fun showProgressbar() {
        swipeRefreshLayout!!.isRefreshing = true
        recyclerView!!.visibility = View.GONE
    }

    /**
     * Also makes the list visible, so callers that want the no-data panel set the list to GONE
     * after calling it.
     */
    fun hideprogressbar() {
        recyclerView!!.visibility = View.VISIBLE
        swipeRefreshLayout!!.isRefreshing = false
    }

    private fun getCategory(page: Int) {
        showProgressbar()
        // Clearing the shared list and notifying the current adapter before the reply removes the
        // old rows at once; CategoryCallback then fills the same list.
        videoList!!.clear()
        videoAdapter!!.notifyDataSetChanged()
        if (cd.isConnectingToInternet) {
            val `object` = JSONObject()
            try {
                // tagId, categoryId and uploadedBy come from intent extras and default to 0 when
                // absent; pageSize is fixed at 40 for every page.
                `object`.put("tagId", intent.getIntExtra("tagId", 0))
                `object`.put("categoryId", intent.getIntExtra("categoryId", 0))
                `object`.put("actionType", Utils(activity).actionTypeCode)
                `object`.put("languageId", Utils(activity).getlocalLanguageCode())
                `object`.put("regId", Utils(activity).regIdVdo)
                `object`.put("uploadedBy", intent.getIntExtra("uploadedBy", 0))
                `object`.put("pageStart", page)
                `object`.put("pageSize", 40)
                // JSONObject.put with a null value removes the key, so the object sent has no
                // groupId.
                `object`.put("groupId", null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            var body: RequestBody? = null
            try {
                // The JSON text is encrypted with Crypto.Encrypt and sent as the request body.
                val encrypted_string = Crypto.Encrypt(`object`.toString(), activity)
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    encrypted_string)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.e("Otherreq", `object`.toString())
            call = mAPIService!!.filterInfo(body)
            call!!.enqueue(CategoryCallback(this))
        } else {
            // Offline: hideprogressbar runs first because it makes the list visible, which the
            // next line undoes.
            hideprogressbar()
            recyclerView!!.visibility = View.GONE
            llNodata!!.visibility = View.VISIBLE
            nodata!!.text = getString(R.string.internet_error)
        }
    }

    /**
     * Appends the given page to the list. A "load" placeholder row goes in first, and a successful
     * response removes the last row before adding the new items.
     */
    internal fun loadMore(page: Int) {
        // The "load" row goes at the end: with 40 rows it sits at position 40, and the size
        // becomes 41.
        videoList!!.add(ActionHelp("load"))
        videoAdapter!!.notifyItemInserted(videoList!!.size - 1)
        if (cd.isConnectingToInternet) {
            val `object` = JSONObject()
            try {
                `object`.put("tagId", intent.getIntExtra("tagId", 0))
                `object`.put("categoryId", intent.getIntExtra("categoryId", 0))
                `object`.put("actionType", Utils(activity).actionTypeCode)
                `object`.put("languageId", Utils(activity).getlocalLanguageCode())
                `object`.put("regId", Utils(activity).regIdVdo)
                `object`.put("uploadedBy", intent.getIntExtra("uploadedBy", 0))
                `object`.put("pageStart", page)
                `object`.put("pageSize", 40)
                `object`.put("groupId", null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            var body: RequestBody? = null
            try {
                val encrypted_string = Crypto.Encrypt(`object`.toString(), activity)
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    encrypted_string)
            } catch (ignored: Exception) {
            }

            // Overwrites call, so a refresh or filter change while this page loads cancels this
            // request.
            call = mAPIService!!.filterInfo(body)
            call!!.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, res: Response<String>) {
                    if (res.code() == 200) {
                        val response = res.body()!!.toString()
                        try {
                            var `object`: JSONObject? = null
                            try {
                                // A failed decrypt leaves object null, and the !! then throws into
                                // the catch below, which ignores it.
                                `object` = JSONObject(Crypto.Decrypt(response, activity))
                            } catch (ignored: Exception) {
                            }

                            if (`object`!!.getBoolean("status")) {
                                // drop the trailing "load" placeholder row
                                if (videoList!!.size > 0) {
                                    videoList!!.removeAt(videoList!!.size - 1)
                                }

                                val jsonArray = `object`.getJSONArray("generalInformations")
                                // A non-empty page counts toward the interstitial before its rows
                                // are added.
                                if (jsonArray.length() > 0) {
                                    adShowUp++
                                    if (adShowUp > Utils(activity).interstitialAdShowUpCount()) {
                                        showInterstitial()
                                    }

                                    // Rows are parsed exactly as in CategoryCallback and appended
                                    // after the rows already shown.
                                    for (i in 0 until jsonArray.length()) {
                                        val objects = jsonArray.getJSONObject(i)
                                        val id = objects.getInt("id")
                                        val groupId = objects.getInt("groupId")
                                        val actionType = objects.getInt("actionType")
                                        val languageId = objects.getInt("languageId")
                                        val uploadedBy = objects.getInt("uploadedBy")
                                        val userName = objects.getString("userName")
                                        val userStatus = objects.getString("userStatus")
                                        val userImage = objects.getString("userImage")
                                        val data = objects.getString("data")
                                        val video_thumb = objects.getString("thumb")
                                        val like = objects.getInt("like")
                                        val comment = objects.getInt("comment")
                                        val Share = objects.getInt("share")
                                        val isStatus = objects.getBoolean("status")
                                        val isComment = objects.getBoolean("isComment")
                                        val isLike = objects.getBoolean("isLike")
                                        val caption = objects.getString("caption").trim()
                                        val isFollow = objects.getBoolean("isFollow")
                                        val tagData = objects.getString("tags")
                                        // tags come as "id,name;id,name;..."
                                        val tagsName = tagData.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()
                                        val tagList = ArrayList<Tags>()
                                        for (i1 in tagsName.indices) {
                                            val tags = Tags()
                                            // For example, "5,Funny;" gives one tag with id 5 and
                                            // name Funny.
                                            tags.tagId = Integer.parseInt(tagsName[i1].split(",".toRegex())[0])
                                            tags.tagName = tagsName[i1].split(",".toRegex())[1]
                                            tagList.add(tags)
                                        }
                                        val actionHelp = ActionHelp("status")
                                        actionHelp.caption = caption
                                        actionHelp.id = id
                                        actionHelp.groupId = groupId
                                        actionHelp.action = actionType
                                        actionHelp.languageId = languageId
                                        actionHelp.uploadedBy = uploadedBy
                                        actionHelp.userName = userName
                                        actionHelp.userStatus = userStatus
                                        actionHelp.userImage = userImage
                                        actionHelp.data = data
                                        actionHelp.videoThumb = video_thumb
                                        actionHelp.like = like
                                        actionHelp.comment = comment
                                        actionHelp.share = Share
                                        actionHelp.isStatus = isStatus
                                        actionHelp.isLike = isLike
                                        actionHelp.isCommentb = isComment
                                        actionHelp.isFollow = isFollow
                                        actionHelp.tagList = tagList
                                        actionHelp.categoryId = objects.getInt("categoryId")
                                        actionHelp.categoryName = objects.getString("categoryName")
                                        videoList!!.add(actionHelp)
                                    }
                                } else {
                                    // An empty page is passed to the adapter as
                                    // setMoreDataAvailable(false); the "load" row was already
                                    // removed above.
                                    videoAdapter!!.setMoreDataAvailable(false)
                                }

                                recyclerView!!.recycledViewPool.clear()
                                // Receives the new size. For example, a first page of 40 plus a
                                // full second page of 40 gives 80, because the "load" row was
                                // removed before appending.
                                videoAdapter!!.notifyDataChangedNew(videoList!!.size)
                            }
                        } catch (ignored: Exception) {
                        }
                    } else {
                        // Any non-200 reply is reported as common_error.
                        loadMoreFailed(R.string.common_error)
                    }
                }

                // A call cancelled by loadFirstPage or onRefresh (index is back at 1) belongs to the
                // list they cleared, so its failure is dropped.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    if (page == index) {
                        // For example, if onStop cancels page 3, index is still 3, so
                        // loadMoreFailed(null) removes the row silently and index returns to 2. If
                        // onRefresh cancels page 3, index is 1 and the failure is ignored.
                        loadMoreFailed(if (call.isCanceled) null else R.string.common_error)
                    }
                }
            })
        } else {
            // Offline: no request is sent, and the "load" row just added is removed at once.
            loadMoreFailed(R.string.internet_error)
        }
    }

    /**
     * Ends a further page that did not come: its "load" row goes and index steps back to the last
     * page shown. A page cancelled by onStop is asked again at the next scroll to the end; a failed
     * one stops the paging until the list is loaded again, and message tells the user.
     */
    private fun loadMoreFailed(message: Int?) {
        videoList!!.removeAt(videoList!!.size - 1)
        // For example, if page 3 fails, index drops from 3 to 2. The next load-more raises it to 3
        // again and asks for page 3, if paging is still on.
        index--
        if (message != null) {
            videoAdapter!!.setMoreDataAvailable(false)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        videoAdapter!!.notifyDataChangedNew(videoList!!.size)
    }

    /**
     * Resets paging and the ad counter, cancels the latest call, then requests a new first page.
     */
    override fun onRefresh() {
        // Unlike loadFirstPage, this also zeroes adShowUp, so a pull-down restarts the
        // interstitial count.
        index = 1
        adShowUp = 0
        if (call != null) {
            if (call!!.isExecuted) {
                call!!.cancel()
            }
        }
        getCategory(index)
    }

    /**
     * Leaving the screen resets the ad counter, destroys the interstitial and cancels the latest
     * request. onRestart loads the interstitial again, and the first page if it was still loading
     * (the spinner shows).
     */
    override fun onStop() {
        adShowUp = 0
        if (interstitialAdFB != null) {
            interstitialAdFB!!.destroy()
        }
        super.onStop()
        // isRefreshing is true from getCategory's showProgressbar until a reply calls
        // hideprogressbar, so here it marks a first page still in flight.
        loadOnRestart = swipeRefreshLayout!!.isRefreshing
        if (call != null) {
            if (call!!.isExecuted) {
                call!!.cancel()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // A fresh interstitial replaces the one onStop destroyed.
        if (Utils(activity).fbadId() != null) {
            loadInterstitialFB()
        }
        if (loadOnRestart) loadFirstPage()
    }

    override fun onDestroy() {
        adShowUp = 0
        if (interstitialAdFB != null) {
            interstitialAdFB!!.destroy()
        }
        super.onDestroy()
    }

    /** Reopened for another category (REORDER_TO_FRONT): its title and posts. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getCategory read the new tagId, categoryId and uploadedBy extras; the
        // filter code in Utils is kept.
        setIntent(intent)
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("categoryName")
        loadFirstPage()
    }

    /**
     * Refreshes the row whose like changed on another screen, then clears the marker to -1 so this
     * runs once.
     */
    override fun onResume() {
        super.onResume()
        if (videoList != null && !videoList!!.isEmpty() &&
            Utils(activity).lastLikePositionOtherCategoryActivity!=-1){
            videoAdapter!!.notifyItemChanged(Utils(activity).lastLikePositionOtherCategoryActivity)
            videoAdapter!!.notifyItemRangeChanged(Utils(activity).lastLikePositionOtherCategoryActivity,
                1)
            Utils(activity).lastLikePositionOtherCategoryActivity = -1
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar home button behaves like back, including the backRedirect case.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    internal fun loadInterstitialFB() {
        Log.e("loadInterstitialFB", "yes")
        val fbInterstitialIds = Utils(activity).fbadId()
        // Each call builds a new InterstitialAd with the current fbadId and starts loading it;
        // showInterstitial shows it only once isAdLoaded is true.
        interstitialAdFB = InterstitialAd(activity, fbInterstitialIds)
        AdSettings.addTestDevice("TEST_DEVICE_HASH")
        interstitialAdFB!!.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
            }

            override fun onInterstitialDismissed(ad: Ad) {
                Log.e("DIsmiss", "yes")
                // A dismissal restarts the page count and loads a fresh ad for the next show.
                adShowUp = 0
                if (Utils(activity).fbadId() != null) {
                    loadInterstitialFB()
                }
            }

            override fun onError(ad: Ad, adError: AdError) {
                appFailed++
                if (appFailed <= 2 && Utils(activity).fbadId() != null) {
                    loadInterstitialFB()
                }
            }

            override fun onAdLoaded(ad: Ad) {

            }

            override fun onAdClicked(ad: Ad) {
                Utils(activity).setLastTimef()
            }

            override fun onLoggingImpression(ad: Ad) {}
        })
        interstitialAdFB!!.loadAd()
    }

    /**
     * Does nothing when no ad was created or it has not loaded yet; adShowUp is not reset here.
     */
    fun showInterstitial() {
        if (interstitialAdFB != null) {
            if (interstitialAdFB!!.isAdLoaded) {
                interstitialAdFB!!.show()
            }
        }
    }

    companion object {
        /**
         * lateinit: initView sets it, and reading it before then throws.
         */
        internal lateinit var recyclerView: RecyclerView
        /**
         * Null until the first initView; getCategory and loadMore use !! on it.
         */
        internal var videoList: ArrayList<Any>? = null
    }
}
