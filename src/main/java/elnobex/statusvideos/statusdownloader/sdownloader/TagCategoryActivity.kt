/*
 * Shows a paged, pull-to-refresh list of posts for one tag, filtered by the content type picked in
 * a chip group. Page 1 goes through loadFirstPage and getCategory, which clear the shared
 * videoList, send an encrypted JSON filter to filterInfo, decrypt the reply into ActionHelp rows
 * and rebuild the adapter, wrapped for native ads when an id is set. Scrolling to the end calls
 * loadMore with the next index; it adds a "load" row, appends the next page of up to 40 posts or
 * ends paging, and counts pages toward an interstitial ad. Only the latest Retrofit call is kept
 * in call, so loadFirstPage, onRefresh and onStop can cancel it, and index must keep the number of
 * the last page asked for.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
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

class TagCategoryActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {
    companion object {
        /**
         * Held in the companion, so the list and the recycler are shared by every instance in the
         * process, and the latest initView replaces both; the adapters built here keep this same
         * list object, so clearing or adding to it changes what they show.
         */
        internal var videoList: ArrayList<Any>? = null
        internal lateinit var recyclerView: RecyclerView
    }
    lateinit var nodata: TextView
    lateinit var llNodata: LinearLayoutCompat
    internal lateinit var layoutManager: LinearLayoutManager
    internal lateinit var fbAdapter: FBNativeAdAdapter
    /**
     * Counts interstitial load errors for this activity; it is never reset here, so onError
     * retries a load at most twice over the activity's life.
     */
    private var appFailed = 0
    private var interstitialAdFB: InterstitialAd? = null
    /**
     * Number of further pages with posts since the last reset; once it passes
     * interstitialAdShowUpCount an interstitial is tried. Reset on dismiss, onRefresh, onStop and
     * onDestroy.
     */
    internal var adShowUp = 0
    private lateinit var mainLinear: RelativeLayout
    internal lateinit var sharedPreferences: SharedPreferences
    internal var pref_name = Common.pref_name
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    internal var activity: AppCompatActivity? = null
    /**
     * Only the most recent request is kept, so only that one can be cancelled; a first page and a
     * further page never both sit here.
     */
    internal var call: Call<String>? = null
    private lateinit var mAPIService: ApiInterface
    internal lateinit var cd: ConnectionDetector
    lateinit var videoAdapter: NEWFilterAllVideoAdapter
    /**
     * Created empty in onCreate and handed to every adapter built here.
     */
    internal lateinit var categoryArray: ArrayList<Tags>
    /**
     * Number of the last page asked for: 1 after loadFirstPage or onRefresh, raised by one before
     * each loadMore and stepped back by loadMoreFailed.
     */
    internal var index: Int = 1
    /**
     * Set by onStop when it cancels a first page still loading, which onRestart then asks again.
     */
    private var loadOnRestart = false

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_category)
        categoryArray = ArrayList()
        activity = this
        mAPIService = ApiUtils.getAPIService(activity)
        cd = ConnectionDetector(activity)

        // The title comes from the "tagName" extra; onNewIntent sets it again when the activity is
        // reused.
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("tagName")
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onBackPressed() }
        sharedPreferences = getSharedPreferences(pref_name, Context.MODE_PRIVATE)
        // The interstitial is only loaded when an ad id is configured; showInterstitial does
        // nothing while interstitialAdFB is null.
        if (Utils(activity).fbadId() != null) {
            loadInterstitialFB()
        }
        initView()
    }

    /**
     * With the "backRedirect" action the main screen is opened without an animation before this
     * one finishes, so back never leaves the user with no screen; the action is cleared first so a
     * second back does not repeat it.
     */
    override fun onBackPressed() {
        val action = intent.action
        if (action != null && action == "backRedirect") {
            intent.action = null
            startActivity(Intent(this, MainActivitys::class.java))
            overridePendingTransition(0, 0)
            finish()
        } else {
            finish()
        }
    }

    @SuppressLint("NotifyDataSetChanged", "NonConstantResourceId")
    private fun initView() {
        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout)
        mainLinear = findViewById(R.id.mainLinear)
        recyclerView = findViewById(R.id.recycler_view)
        llNodata = findViewById(R.id.llNodata)
        nodata = findViewById(R.id.textNodata)

        // A fresh list replaces any one left in the companion by an earlier instance.
        videoList = ArrayList()
        videoAdapter =
            NEWFilterAllVideoAdapter(
                activity!!,
                videoList!!,
                4,
                categoryArray
            )

        recyclerView.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = true
            loadFirstPage()
        }
        Utils(activity).setActionTypeCode(0)

        val chipGroup = findViewById<ChipGroup>(R.id.chipGroup)

        // action types: 1 text, 2 image, 3 video, 4 gif
        if (Utils(activity).getActionTypeCode() == 1) {
            chipGroup.findViewById<Chip>(R.id.txt).isChecked = true
        } else if (Utils(activity).getActionTypeCode() == 2) {
            chipGroup.findViewById<Chip>(R.id.img).isChecked = true
        } else if (Utils(activity).getActionTypeCode() == 3) {
            chipGroup.findViewById<Chip>(R.id.vdo).isChecked = true
        } else if (Utils(activity).getActionTypeCode() == 4) {
            chipGroup.findViewById<Chip>(R.id.gif).isChecked = true
        }
        // The id given is the newly checked chip's; when no chip is found for it the selection was
        // cleared and the filter goes back to 0. Chips are matched by their text against the
        // string resources, so a label change in the resources keeps working.
        chipGroup.setOnCheckedChangeListener { chipGroup, i ->
            val chip: Chip? = chipGroup.findViewById(i)
            if (chip != null) {
                if (chip.text == resources.getString(R.string.Image)) {
                    filter(2)
                } else if (chip.text == resources.getString(R.string.Gif)) {
                    filter(4)
                } else if (chip.text == resources.getString(R.string.Video)) {
                    filter(3)
                } else if (chip.text == resources.getString(R.string.Text)) {
                    filter(1)
                }
                Log.e("id", chip.text as String)
            } else {
                Log.e("id", "kai nathi")
                filter(0)
            }
        }
        // The retry button in the no-data panel asks page 1 again with the current filter.
        findViewById<TextView>(R.id.btn_tryagain).setOnClickListener { loadFirstPage() }
    }

    /**
     * The code is stored through Utils and read back by getCategory and loadMore when they build
     * the request, so the filter also holds for every later page.
     */
    fun filter(actionCode: Int) {
        Utils(activity).setActionTypeCode(actionCode)
        loadFirstPage()
    }

    /**
     * Always restarts at page 1; used by chip changes, the retry button and first load. A request
     * still in flight is cancelled first, as onRefresh does, so its reply cannot reach the new list.
     */
    fun loadFirstPage() {
        index = 1
        if (call != null) {
            if (call!!.isExecuted) {
                call!!.cancel()
            }
        }
        getCategory(index)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showProgressbar() {
        swipeRefreshLayout.isRefreshing = true
        recyclerView.visibility = View.GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    fun hideprogressbar() {
        recyclerView.visibility = View.VISIBLE
        swipeRefreshLayout.isRefreshing = false
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun getCategory(page: Int) {
        showProgressbar()
        // The list is emptied and redrawn before the request, so old posts are gone at once even
        // when the request then fails.
        videoList!!.clear()
        videoAdapter.notifyDataSetChanged()
        if (cd.isConnectingToInternet) {
            val jsonObject = JSONObject()
            try {
                // Missing tagId, categoryId or uploadedBy extras are sent as 0.
                jsonObject.put("tagId", intent.getIntExtra("tagId", 0))
                jsonObject.put("categoryId", intent.getIntExtra("categoryId", 0))
                jsonObject.put("actionType", Utils(activity).getActionTypeCode())
                jsonObject.put("languageId", Utils(activity).getlocalLanguageCode())
                jsonObject.put("regId", Utils(activity).getRegIdVdo())
                jsonObject.put("uploadedBy", intent.getIntExtra("uploadedBy", 0))
                jsonObject.put("pageStart", page)
                jsonObject.put("pageSize", 40)
                // org.json removes a key when it is put with a null value, so the body carries no
                // groupId field.
                jsonObject.put("groupId", null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            var json: RequestBody? = null
            try {
                // The JSON text is encrypted with Crypto.Encrypt before it goes into the body; if
                // encryption throws, json stays null and is passed on as it is.
                json = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    Crypto.Encrypt(jsonObject.toString(), activity)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Stored before enqueue so loadFirstPage, onRefresh and onStop can cancel this call.
            call = mAPIService.filterInfo(json)
            call!!.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    if (activity != null) {
                        if (response.code() == 200) {
                            val s = response.body()!!.toString()
                            try {
                                var `object`: JSONObject? = null
                                try {
                                    // The reply body is decrypted first; a failure leaves object
                                    // null, and the throw below sends it to the outer catch, which
                                    // only stops the spinner over an empty list.
                                    val result = Crypto.Decrypt(s, activity)
                                    `object` = JSONObject(result)
                                } catch (ignore: Exception) {
                                }
                                if (`object` == null) throw NullPointerException()
                                if (`object`.getBoolean("status")) {
                                    val jsonArray = `object`.getJSONArray("generalInformations")
                                    // Every field is read with getInt, getString or getBoolean,
                                    // which throw on a missing key or wrong type; one such post
                                    // makes the outer catch drop the whole page.
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObject1 = jsonArray.getJSONObject(i)
                                        val id = jsonObject1.getInt("id")
                                        val groupId = jsonObject1.getInt("groupId")
                                        val actionType = jsonObject1.getInt("actionType")
                                        val languageId = jsonObject1.getInt("languageId")
                                        val uploadedBy = jsonObject1.getInt("uploadedBy")
                                        val userName = jsonObject1.getString("userName")
                                        val userStatus = jsonObject1.getString("userStatus")
                                        val userImage = jsonObject1.getString("userImage")
                                        val data = jsonObject1.getString("data")
                                        val thumb = jsonObject1.getString("thumb")
                                        val like = jsonObject1.getInt("like")
                                        val comment = jsonObject1.getInt("comment")
                                        val share = jsonObject1.getInt("share")
                                        val status = jsonObject1.getBoolean("status")
                                        val isComment = jsonObject1.getBoolean("isComment")
                                        val isLike = jsonObject1.getBoolean("isLike")
                                        val caption = jsonObject1.getString("caption").trim()
                                        val isFollow = jsonObject1.getBoolean("isFollow")
                                        val tagsObject = jsonObject1.getString("tags")
                                        val tagList = ArrayList<Tags>()
                                        // The tags string is pairs of id and name split by ";"
                                        // then ","; for "5,Love;9,Sad;" the split gives "5,Love",
                                        // "9,Sad" and a trailing empty entry that dropLastWhile
                                        // removes, so two Tags result: 5 "Love" and 9 "Sad". A
                                        // pair without a comma or a non-numeric id throws and goes
                                        // to the outer catch.
                                        val tagsArray = tagsObject.split(";".toRegex())
                                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                                        for (tag in tagsArray.indices) {
                                            val goodTags = Tags()
                                            goodTags.tagId =
                                                Integer.parseInt(tagsArray[tag].split(",".toRegex())[0])
                                            goodTags.tagName =
                                                tagsArray[tag].split(",".toRegex())[1]
                                            tagList.add(goodTags)
                                        }

                                        // Each post becomes an ActionHelp of type "status", unlike
                                        // the "load" placeholder row that loadMore adds.
                                        val generalInformationModel = ActionHelp("status")
                                        generalInformationModel.caption = caption
                                        generalInformationModel.id = id
                                        generalInformationModel.groupId = groupId
                                        generalInformationModel.action = actionType
                                        generalInformationModel.languageId = languageId
                                        generalInformationModel.uploadedBy = uploadedBy
                                        generalInformationModel.userName = userName
                                        generalInformationModel.userStatus = userStatus
                                        generalInformationModel.userImage = userImage
                                        generalInformationModel.data = data
                                        generalInformationModel.videoThumb = thumb
                                        generalInformationModel.like = like
                                        generalInformationModel.comment = comment
                                        generalInformationModel.share = share
                                        generalInformationModel.setStatus(status)
                                        generalInformationModel.isLike = isLike
                                        generalInformationModel.isCommentb = isComment
                                        generalInformationModel.isFollow = isFollow
                                        generalInformationModel.tagList = tagList
                                        generalInformationModel.categoryId = jsonObject1.getInt("categoryId")
                                        generalInformationModel.categoryName = jsonObject1.getString("categoryName")
                                        videoList!!.add(generalInformationModel)

                                    }
                                    // A status of true with no posts takes the else branch and
                                    // shows the no-data panel, whose text keeps whatever it last
                                    // showed.
                                    if (videoList!!.isNotEmpty()) {
                                        recyclerView.visibility = View.VISIBLE
                                        llNodata.visibility = View.GONE
                                        // Layout manager, view cache of 50 rows and no item
                                        // animator are set again on every first page before the
                                        // new adapter is attached.
                                        layoutManager = LinearLayoutManager(activity)
                                        findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(
                                            layoutManager
                                        )
                                        findViewById<RecyclerView>(R.id.recycler_view).setItemViewCacheSize(
                                            50
                                        )
                                        findViewById<RecyclerView>(R.id.recycler_view).setItemAnimator(
                                            null
                                        )
                                        // A new adapter is built over the same videoList, so the
                                        // one from initView and any earlier page-one adapter are
                                        // dropped along with their load-more listener.
                                        videoAdapter =
                                            NEWFilterAllVideoAdapter(
                                                activity!!,
                                                videoList!!,
                                                4,
                                                categoryArray
                                            )
                                        // With a native ad id the post adapter is wrapped by
                                        // FBNativeAdAdapter and the wrapper is what the recycler
                                        // shows; the load-more listener still sits on the inner
                                        // adapter.
                                        if (Utils(activity!!).fbnadId() != null) {
                                            fbAdapter = FBNativeAdAdapter.Builder.with(
                                                Utils(activity!!).fbnadId(), videoAdapter
                                            ).forceReloadAdOnBind(false).build()
                                            videoAdapter.setLoadMoreListener(object :
                                                NEWFilterAllVideoAdapter.OnLoadMoreListener {
                                                override fun onLoadMore() {
                                                    findViewById<RecyclerView>(R.id.recycler_view).post {
                                                        // index is raised before the request, so the first
                                                        // scroll to the end asks page 2, the next page 3;
                                                        // the post moves the call out of the adapter's
                                                        // callback.
                                                        loadMore(++this@TagCategoryActivity.index)
                                                    }
                                                }
                                            })
                                            recyclerView.adapter = fbAdapter
                                            // Clearing the pool drops cached row views, so none
                                            // built by an earlier adapter is reused for the new
                                            // one.
                                            recyclerView.recycledViewPool.clear()
                                            videoAdapter.notifyDataChanged()
                                        } else {
                                            videoAdapter.setLoadMoreListener(object :
                                                NEWFilterAllVideoAdapter.OnLoadMoreListener {
                                                override fun onLoadMore() {
                                                    Log.e("LOAAAA", "FFFFFFFFFFFF")
                                                    findViewById<RecyclerView>(R.id.recycler_view).post {
                                                        loadMore(++this@TagCategoryActivity.index)
                                                    }
                                                }
                                            })
                                            recyclerView.setHasFixedSize(true)
                                            recyclerView.adapter = videoAdapter
                                            recyclerView.recycledViewPool.clear()
                                            videoAdapter.notifyDataChanged()
                                        }
                                        hideprogressbar()
                                    } else {
                                        recyclerView.visibility = View.GONE
                                        llNodata.visibility = View.VISIBLE
                                        hideprogressbar()
                                    }
                                } else {
                                    recyclerView.visibility = View.GONE
                                    llNodata.visibility = View.VISIBLE
                                    hideprogressbar()
                                }
                            } catch (e: Exception) {
                                hideprogressbar()
                            }
                        } else if (response.code() == 404) {
                            hideprogressbar()
                            recyclerView.visibility = View.GONE
                            llNodata.visibility = View.VISIBLE
                            nodata.text = getString(R.string.common_error)
                        } else {
                            // Any other code shows the "message" field of the error body; an error
                            // body that is missing or not JSON falls back to the common error.
                            hideprogressbar()
                            try {
                                val jsonObject1 = JSONObject(response.errorBody()!!.string())
                                recyclerView.visibility = View.GONE
                                llNodata.visibility = View.VISIBLE
                                nodata.text = jsonObject1.getString("message")
                            } catch (e: JSONException) {
                                recyclerView.visibility = View.GONE
                                llNodata.visibility = View.VISIBLE
                                nodata.text = getString(R.string.common_error)
                            } catch (e: Exception) {
                                recyclerView.visibility = View.GONE
                                llNodata.visibility = View.VISIBLE
                                nodata.text = getString(R.string.common_error)
                            }
                        }
                    }
                }

                // Retrofit calls this for network errors and for cancelled calls; the no-data
                // panel shows the common error.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    hideprogressbar()
                    recyclerView.visibility = View.GONE
                    llNodata.visibility = View.VISIBLE
                    nodata.text = getString(R.string.common_error)
                }
            })
        } else {
            // Offline: nothing is sent and the no-data panel shows the internet error.
            hideprogressbar()
            recyclerView.visibility = View.GONE
            llNodata.visibility = View.VISIBLE
            nodata.text = getString(R.string.internet_error)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun loadMore(page: Int) {
        // A "load" placeholder row goes at the end; with 40 posts shown it lands at position 40,
        // and it is removed again on success or by loadMoreFailed.
        videoList!!.add(ActionHelp("load"))
        // Only this one row is announced, so the rows already shown are not redrawn while the page
        // loads.
        videoAdapter.notifyItemInserted(videoList!!.size - 1)
        if (cd.isConnectingToInternet) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("tagId", intent.getIntExtra("tagId", 0))
                jsonObject.put("categoryId", intent.getIntExtra("categoryId", 0))
                jsonObject.put("actionType", Utils(activity).getActionTypeCode())
                jsonObject.put("languageId", Utils(activity).getlocalLanguageCode())
                jsonObject.put("regId", Utils(activity).getRegIdVdo())
                jsonObject.put("uploadedBy", intent.getIntExtra("uploadedBy", 0))
                jsonObject.put("pageStart", page)
                jsonObject.put("pageSize", 40)
                jsonObject.put("groupId", null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            var json: RequestBody? = null
            try {
                json = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    Crypto.Encrypt(jsonObject.toString(), activity)
                )
            } catch (ignore: Exception) {
            }

            // Replaces any earlier call in call, so a cancel from here on targets this further
            // page.
            call = mAPIService.filterInfo(json)
            call!!.enqueue(object : Callback<String> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // Unlike getCategory, a 404 here is treated like any other error code: the
                    // common error toast and paging stops.
                    if (response.code() == 200) {
                        val s = response.body()!!.toString()

                        try {
                            var `object`: JSONObject? = null
                            try {
                                val result = Crypto.Decrypt(s, activity)
                                `object` = JSONObject(result)
                            } catch (ignore: Exception) {
                            }

                            // A reply that cannot be decrypted or parsed throws here and is
                            // swallowed by the catch below.
                            if (`object` == null) throw NullPointerException()
                            if (`object`.getBoolean("status")) {
                                // The last row is the "load" placeholder added above, removed
                                // before the new posts are appended after it.
                                if (videoList!!.size > 0) {
                                    videoList!!.removeAt(videoList!!.size - 1)
                                }
                                val jsonArray = `object`.getJSONArray("generalInformations")

                                // An empty page means the server has no more posts, so paging is
                                // switched off instead of asking further pages.
                                if (jsonArray.length() > 0) {
                                    // Example: with interstitialAdShowUpCount of 2, the third
                                    // further page with posts tries the ad. If no ad is loaded yet
                                    // nothing shows and the counter is not reset, so the next page
                                    // with posts tries again.
                                    adShowUp = adShowUp+1
                                    Log.e("adShowUp->>>>>>>",""+adShowUp)
                                    if (adShowUp>Utils(activity).interstitialAdShowUpCount())
                                    {
                                        Log.e("PPPPPPPPPP","\u263B\u2665?\u2663\u2660\u263A\u263B•◘\u263B\u2665?\u2663\u2660\u263A\u263B•◘○\u263B\u2665?\u2663\u2660\u263A\u263B•◘○○")
                                        showInterstitial()}

                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObject1 = jsonArray.getJSONObject(i)
                                        val id = jsonObject1.getInt("id")
                                        val groupId = jsonObject1.getInt("groupId")
                                        val action = jsonObject1.getInt("actionType")
                                        val languageId = jsonObject1.getInt("languageId")
                                        val uploadedBy = jsonObject1.getInt("uploadedBy")
                                        val userName = jsonObject1.getString("userName")
                                        val userStatus = jsonObject1.getString("userStatus")
                                        val userImage = jsonObject1.getString("userImage")
                                        val data = jsonObject1.getString("data")
                                        val videoThumb = jsonObject1.getString("thumb")
                                        val like = jsonObject1.getInt("like")
                                        val comment = jsonObject1.getInt("comment")
                                        val share = jsonObject1.getInt("share")
                                        val status = jsonObject1.getBoolean("status")
                                        val isCommentb = jsonObject1.getBoolean("isComment")
                                        val isLike = jsonObject1.getBoolean("isLike")
                                        val caption = jsonObject1.getString("caption").trim()
                                        val isFollow = jsonObject1.getBoolean("isFollow")
                                        val tagsObject = jsonObject1.getString("tags")
                                        val tagList = ArrayList<Tags>()
                                        val tagsArray = tagsObject.split(";".toRegex())
                                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                                        for (tag in tagsArray.indices) {
                                            val goodTags = Tags()
                                            goodTags.tagId =
                                                Integer.parseInt(tagsArray[tag].split(",".toRegex())[0])
                                            goodTags.tagName =
                                                tagsArray[tag].split(",".toRegex())[1]
                                            tagList.add(goodTags)
                                        }
                                        val generalInformationModel = ActionHelp("status")
                                        generalInformationModel.caption = caption
                                        generalInformationModel.id = id
                                        generalInformationModel.groupId = groupId
                                        generalInformationModel.action = action
                                        generalInformationModel.languageId = languageId
                                        generalInformationModel.uploadedBy = uploadedBy
                                        generalInformationModel.userName = userName
                                        generalInformationModel.userStatus = userStatus
                                        generalInformationModel.userImage = userImage
                                        generalInformationModel.data = data
                                        generalInformationModel.videoThumb = videoThumb
                                        generalInformationModel.like = like
                                        generalInformationModel.comment = comment
                                        generalInformationModel.share = share
                                        generalInformationModel.setStatus(status)
                                        generalInformationModel.isLike = isLike
                                        generalInformationModel.isCommentb = isCommentb
                                        generalInformationModel.isFollow = isFollow
                                        generalInformationModel.tagList = tagList
                                        generalInformationModel.categoryId = jsonObject1.getInt("categoryId")
                                        generalInformationModel.categoryName = jsonObject1.getString("categoryName")
                                        videoList!!.add(generalInformationModel)
                                    }
                                } else {
                                    videoAdapter.setMoreDataAvailable(false)
                                }
                                // The pool is cleared and the whole adapter is notified, redrawing
                                // every row after the placeholder is replaced by the new posts.
                                recyclerView.recycledViewPool.clear()
                                videoAdapter.notifyDataChanged()
                            }
                        } catch (ignore: Exception) {
                        }
                    } else {
                        loadMoreFailed(R.string.common_error)
                    }
                }

                // A call cancelled by loadFirstPage or onRefresh (index is back at 1) belongs to the
                // list they cleared, so its failure is dropped.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    if (page == index) {
                        // A call cancelled by onStop keeps index equal to page, so it gets here
                        // with a null message: the row goes and index steps back without a toast.
                        // Example: page 3 cancelled leaves index at 2, and the next scroll to the
                        // end asks page 3 again.
                        loadMoreFailed(if (call.isCanceled) null else R.string.common_error)
                    }
                }
            })
        } else {
            // Offline: the placeholder is removed at once, index steps back and paging stops with
            // the internet error toast.
            loadMoreFailed(R.string.internet_error)
        }
    }

    /**
     * Ends a further page that did not come: its "load" row goes and index steps back to the last
     * page shown. A page cancelled by onStop is asked again at the next scroll to the end; a failed
     * one stops the paging until the list is loaded again, and message tells the user.
     */
    private fun loadMoreFailed(message: Int?) {
        // Removes the last row on the rule that it is still the "load" row added by loadMore.
        videoList!!.removeAt(videoList!!.size - 1)
        // Example: a failed page 3 leaves index at 2, matching the last page on screen.
        index--
        if (message != null) {
            // Only real failures stop paging; the cancelled case keeps more data available so the
            // next scroll retries.
            videoAdapter.setMoreDataAvailable(false)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        videoAdapter.notifyDataChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRefresh() {
        index = 1
        // The ad counter restarts with the reloaded list.
        adShowUp=0
        if (call != null) {
            // enqueue marks a call as executed, so a pull cancels the latest request first.
            if (call!!.isExecuted) {
                call!!.cancel()
            }
        }
        getCategory(index)
    }

    override fun onStop() {
        adShowUp=0
        // The interstitial is destroyed and any in-flight request is cancelled whenever the
        // activity stops; onRestart loads the interstitial again, and the first page if it was
        // still loading (the spinner shows).
        if (interstitialAdFB != null) interstitialAdFB!!.destroy()
        super.onStop()
        // The spinner is still on only while a first page is outstanding, so this records whether
        // onRestart must ask it again.
        loadOnRestart = swipeRefreshLayout.isRefreshing
        if (call != null) {
            if (call!!.isExecuted) {
                call!!.cancel()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // onStop destroyed the interstitial, so a new one is loaded before further pages can try
        // to show it.
        if (Utils(activity).fbadId() != null) {
            loadInterstitialFB()
        }
        if (loadOnRestart) loadFirstPage()
    }

    /**
     * The interstitial is destroyed here as well, for when the activity is destroyed without
     * stopping first.
     */
    override fun onDestroy() {
        adShowUp=0
        if (interstitialAdFB != null) interstitialAdFB!!.destroy()
        super.onDestroy()
    }

    /** Reopened for another tag (REORDER_TO_FRONT): its title and posts. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("tagName")
        loadFirstPage()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // A saved position (-1 meaning none) is redrawn once so its row shows current state, then
        // reset to -1 so the next resume does not redraw it again; nothing is done while the list
        // is empty.
        if (!videoList.isNullOrEmpty()){
            if (Utils(activity).getLastLikePositionTagCategoryActivity() != -1) {
                videoAdapter.notifyItemChanged(Utils(activity).getLastLikePositionTagCategoryActivity())
                videoAdapter.notifyItemRangeChanged(Utils(activity).getLastLikePositionTagCategoryActivity(), 1)
                Utils(activity).setLastLikePositionTagCategoryActivity(-1)
            }
        }
    }

    /**
     * The toolbar home button takes the same path as back, including the "backRedirect" case.
     */
    override fun onOptionsItemSelected(item: MenuItem):
            Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Creates a new InterstitialAd with the configured id each time it is called and starts
     * loading it; showInterstitial shows it once loaded.
     */
    internal fun loadInterstitialFB() {
        Log.e("loadInterstitialFB", "yes")
        interstitialAdFB =
            InterstitialAd(activity, Utils(activity).fbadId())
        AdSettings.addTestDevice("TEST_DEVICE_HASH")
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {}
            // On dismiss the counter restarts and a new ad is loaded, so one is ready for the next
            // threshold.
            override fun onInterstitialDismissed(ad: Ad) {
                Log.e("DIsmiss", "yes")
                adShowUp=0
                if (Utils(activity).fbadId() != null) {
                    loadInterstitialFB()
                }
            }

            // Load errors retry at once, but only while appFailed is 2 or less, since it is never
            // reset.
            override fun onError(ad: Ad, adError: AdError) {
                appFailed = appFailed + 1
                if (appFailed <= 2) {
                    if (Utils(activity).fbadId() != null) {
                        loadInterstitialFB()
                    }
                }
            }

            override fun onAdLoaded(ad: Ad) {}
            override fun onAdClicked(ad: Ad) {
                Utils(activity).setLastTimef()
            }

            override fun onLoggingImpression(ad: Ad) {}
        }
        interstitialAdFB!!.setAdListener(interstitialAdListener)
        interstitialAdFB!!.loadAd()
    }

    /**
     * Shows the ad only when one has finished loading; otherwise it does nothing and the caller's
     * counter stays above the threshold.
     */
    fun showInterstitial() {
        if (interstitialAdFB != null) {
            if (interstitialAdFB!!.isAdLoaded) {
                interstitialAdFB!!.show()
            }
        }
    }
}
