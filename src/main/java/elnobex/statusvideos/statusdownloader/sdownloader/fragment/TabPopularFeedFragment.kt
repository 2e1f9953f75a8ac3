/*
 * Shows a paged feed of popular status posts from an encrypted JSON API, with pull-to-refresh,
 * endless scrolling, optional native ads wrapped around the list, and an interstitial ad after
 * enough pages. onCreateView wires the views and calls loadFeed for page 1. loadFeed builds the
 * request, encrypts it with Crypto, enqueues filterInfo and decrypts the reply into the shared
 * getdata list and trendingTags, then attaches a fresh adapter. Scrolling to the end fires the
 * adapter's load-more listener, which bumps index and calls loadMore to append the next page
 * behind a temporary loading row. The fields index, call and adShowUp are shared by these paths,
 * and onRefresh and onStop cancel whichever request call last held.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.fragment

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.adapters.FBNativeAdAdapter
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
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
 * Acts as the swipe listener itself, so a pull on srlytPostmain lands in onRefresh, which restarts
 * paging from page 1.
 */
class TabPopularFeedFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    internal lateinit var rootView: View
    internal lateinit var sharedpreferences: SharedPreferences
    private var nodata: TextView? = null
    private var llNodata: LinearLayoutCompat? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Counts next pages that brought at least one item since the last reset. Once it passes
     * Utils.interstitialAdShowUpCount(), each further such page tries to show the interstitial.
     * onRefresh, onStop, onDetach and a dismissed ad set it back to 0.
     */
    internal var adShowUp = 0
    internal lateinit var cd: ConnectionDetector
    internal lateinit var trendingTags: ArrayList<Tags>
    internal var pref_name = Common.pref_name
    /**
     * Page number of the last page requested. loadFirstPage and onRefresh set it to 1, the
     * load-more listener adds 1 before calling loadMore, and a loadMore cancelled by onStop steps
     * it back one.
     */
    internal var index = 1
    /**
     * Counts interstitial load errors for this fragment instance. The shown code never resets it,
     * so it caps the error reloads in loadInterstitialFB across the fragment's whole life.
     */
    private var appFailed = 0
    private var mAPIService: ApiInterface? = null
    /**
     * Holds only the most recent request. loadFeed and loadMore each overwrite it, so a cancel in
     * onRefresh or onStop reaches that one request alone.
     */
    internal var call: Call<String>? = null
    internal lateinit var recycler_view: RecyclerView
    internal lateinit var mainLinear: RelativeLayout
    /**
     * Replaced by a new instance after every successful first-page load. The instance made in
     * onCreateView lets loadFeed call notifyDataSetChanged before any reply has arrived.
     */
    private var videoAdapter: NEWFilterAllVideoAdapter? = null
    private var layoutManager: RecyclerView.LayoutManager? = null


    private var interstitialAdFB: InterstitialAd? = null
    /**
     * Assigned only when a native ad id exists. It is then the adapter set on the RecyclerView,
     * and it wraps videoAdapter.
     */
    internal lateinit var fbAdapter: FBNativeAdAdapter

    /**
     * The order matters here: getdata and trendingTags must exist before the first adapter takes
     * them, and the adapter must exist before loadFeed notifies it. This first adapter is never
     * set on recycler_view. Rows appear only after loadFeed succeeds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_popular_feed, container, false)
        // activity!! throws if the fragment is not attached. onCreateView only runs while it is
        // attached.
        sharedpreferences = activity!!.getSharedPreferences(pref_name, Context.MODE_PRIVATE)
        mAPIService = ApiUtils.getAPIService(activity)
        cd = ConnectionDetector(activity)
        swipeRefreshLayout = rootView.findViewById(R.id.srlytPostmain) as SwipeRefreshLayout
        mainLinear = rootView.findViewById<RelativeLayout>(R.id.mainLinear)
        llNodata = rootView.findViewById(R.id.llNodata)
        nodata = rootView.findViewById(R.id.error_text)
        recycler_view = rootView.findViewById(R.id.dashboard_recycler_view) as RecyclerView
        recycler_view.setHasFixedSize(true)
        trendingTags = ArrayList()
        // Replaces the companion-level list, so an adapter kept from an earlier view still points
        // at the old list.
        getdata = ArrayList<Any>()
        layoutManager = LinearLayoutManager(activity)
        recycler_view.setLayoutManager(layoutManager)
        videoAdapter = NEWFilterAllVideoAdapter(activity!!, getdata, 0, trendingTags)
        swipeRefreshLayout!!.setOnRefreshListener(this)

        // The interstitial is only preloaded when an ad id is configured. Without one,
        // showInterstitial finds no ad and does nothing.
        if (Utils(activity).fbadId() != null) {
            loadInterstitialFB()
        }

            // Hides the main content until the first reply. Every outcome of loadFeed ends with
            // enableView.
            disableView()
            loadFirstPage()

        // The retry button on the no-data view starts over from page 1, the same as a pull.
        rootView.findViewById<TextView>(R.id.btn_tryagain).setOnClickListener {
            loadFirstPage()
        }

        return rootView
    }

    /**
     * Resetting index first keeps the page counter in step with what the list shows, so the next
     * load-more asks for page 2.
     */
    fun loadFirstPage() {
        index = 1
        loadFeed(index)
    }


    /**
     * Stale rows are cleared and the spinner is shown before the connectivity check, so an offline
     * user sees an empty list with the no-data message, not old content.
     */
    fun loadFeed(page: Int) {
        swipeRefreshLayout!!.isRefreshing = true
        getdata.clear()
        trendingTags.clear()
        videoAdapter!!.notifyDataSetChanged()
        if (cd.isConnectingToInternet) {
            disableView()
            // JSONObject.put with a null value removes the key, so actionType and groupId are left
            // out of the request, while tagId, categoryId and uploadedBy are sent as 0. Each page
            // holds 40 items.
            val params = JSONObject()
            if (activity != null) {
                try {
                    params.put("tagId", 0)
                    params.put("categoryId", 0)
                    params.put("actionType", null)
                    params.put("languageId", Utils(activity).getlocalLanguageCode())
                    params.put("regId", Utils(activity).regIdVdo.toInt())
                    params.put("uploadedBy", 0)
                    params.put("pageStart", page)
                    params.put("pageSize", 40)
                    params.put("groupId", null)
                    params.put("isPremium", true)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                var body: RequestBody? = null
                try {
                    // Encryption errors are only printed. filterInfo is still called with whatever
                    // body holds.
                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Crypto.Encrypt(params.toString(), activity))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Stored so onRefresh and onStop can cancel it while it is in flight.
                call = mAPIService!!.filterInfo(body)
                call!!.enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        // The reply can arrive after the fragment has left its activity. In that
                        // case nothing is touched.
                        if (activity != null) {
                            if (response.code() == 200) {
                                val s = response.body()!!.toString()
                                try {
                                    var responseObject: JSONObject? = null
                                    try {
                                        // A failed decrypt is swallowed and leaves responseObject
                                        // null. The `!!` on the next check then throws, and the
                                        // outer catch shows the no-data view with the exception's
                                        // message.
                                        responseObject = JSONObject(Crypto.Decrypt(s, activity))
                                    } catch (ignored: Exception) {
                                    }

                                    // A reply whose status is false shows the no-data view without
                                    // parsing anything.
                                    if (responseObject!!.getBoolean("status")) {
                                        val jsonArray = responseObject.getJSONArray("generalInformations")
                                        val len = jsonArray.length()
                                        // Every field is read with a strict getter, so one item
                                        // missing a key throws. The outer catch then rejects the
                                        // whole page and shows the no-data view.
                                        for (i in 0 until len) {
                                            val jsonObject = jsonArray.getJSONObject(i)

                                            val id = jsonObject.getInt("id")
                                            val groupId = jsonObject.getInt("groupId")
                                            val actionType = jsonObject.getInt("actionType")
                                            val languageId = jsonObject.getInt("languageId")
                                            val uploadedBy = jsonObject.getInt("uploadedBy")
                                            val userName = jsonObject.getString("userName")
                                            val userStatus = jsonObject.getString("userStatus")
                                            val userImage = jsonObject.getString("userImage")
                                            val data = jsonObject.getString("data")
                                            val thumb = jsonObject.getString("thumb")
                                            val like = jsonObject.getInt("like")
                                            val comment = jsonObject.getInt("comment")
                                            val share = jsonObject.getInt("share")
                                            val status = jsonObject.getBoolean("status")
                                            val isComment = jsonObject.getBoolean("isComment")
                                            val isLike = jsonObject.getBoolean("isLike")
                                            val caption = jsonObject.getString("caption").trim()

                                            val isFollow=jsonObject.getBoolean("isFollow")

                                            val tags = jsonObject.getString("tags")
                                            var act2: ActionHelp?
                                            val tagsList = ArrayList<Tags>()
                                            // entries are "id,name" separated by ';'
                                            val rowItems = tags.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                            // For tags "12,Love;7,Sad;", splitting on ';' gives
                                            // "12,Love", "7,Sad" and a trailing "". dropLastWhile
                                            // removes the "", which leaves Tags(12, "Love") and
                                            // Tags(7, "Sad"). An empty tags string yields no tags.
                                            // An entry without a comma throws and fails the page.
                                            for (aRowItems in rowItems) {
                                                val tagsOBJ = Tags()
                                                tagsOBJ.tagId = Integer.parseInt(aRowItems.split(",".toRegex())[0])
                                                tagsOBJ.tagName = aRowItems.split(",".toRegex())[1]
                                                tagsList.add(tagsOBJ)
                                            }
                                            // Rows built from feed items carry the "status" type.
                                            // The loading row that loadMore adds carries "load".
                                            act2 = ActionHelp("status")
                                            act2.setCaption(caption)
                                            act2.setId(id)
                                            act2.setGroupId(groupId)
                                            act2.setAction(actionType)
                                            act2.setLanguageId(languageId)
                                            act2.setUploadedBy(uploadedBy)
                                            act2.setUserName(userName)
                                            act2.setUserStatus(userStatus)
                                            act2.setUserImage(userImage)
                                            act2.setData(data)
                                            act2.setVideoThumb(thumb)
                                            act2.setLike(like)
                                            act2.setComment(comment)
                                            act2.setShare(share)
                                            act2.setStatus(status)
                                            act2.setLike(isLike)
                                            act2.setCommentb(isComment)
                                            act2.setTagList(tagsList)
                                            act2.setFollow(isFollow)
                                            act2.setCategoryId(jsonObject.getInt("categoryId"))
                                            act2.setCategoryName(jsonObject.getString("categoryName"))
                                            getdata.add(act2)
                                        }
                                        // GET TAGS ARRAY
                                        val tagsJson = responseObject.getJSONArray("trendingCategories")
                                        // These fill trendingTags, the same list the adapter
                                        // received. That list decides below whether a header row
                                        // is added.
                                        val tagsCount = tagsJson.length()
                                        for (i in 0 until tagsCount) {
                                            val jsonObject = tagsJson.getJSONObject(i)
                                            val tagId = jsonObject.getInt("tagId")
                                            val tagName = jsonObject.getString("tagName")
                                            val tagsOBJ = Tags()
                                            tagsOBJ.tagId = tagId
                                            tagsOBJ.tagName = tagName
                                            trendingTags.add(tagsOBJ)
                                        }

                                        // A page with no items shows the no-data view even when
                                        // trending tags came back, because the header row is only
                                        // added to a non-empty list.
                                        if (getdata.isEmpty()) {
                                            recycler_view.setVisibility(View.GONE)
                                            llNodata!!.visibility = View.VISIBLE
                                        } else {
                                            recycler_view.setVisibility(View.VISIBLE)
                                            llNodata!!.visibility = View.GONE
                                            // header row showing the trending tags
                                            if(!trendingTags.isEmpty()){
                                                // The header row uses action 6 and sits at position
                                                // 0, so feed items start at position 1. For example,
                                                // 40 items and 3 trending tags give 41 rows.
                                                val act=ActionHelp("status")
                                                act.setAction(6)
                                                getdata.add(0,act)
                                            }
                                            // A new layout manager and adapter are attached on
                                            // each first-page load. Their load-more state
                                            // therefore starts fresh, even after loadMoreFailed or
                                            // an empty page switched paging off on the old
                                            // adapter.
                                            layoutManager = LinearLayoutManager(activity)
                                            recycler_view.setLayoutManager(layoutManager)
                                            // Up to 50 off-screen rows are kept bound, and item
                                            // animations are off for the whole list.
                                            recycler_view.setItemViewCacheSize(50)
                                            recycler_view.setItemAnimator(null)
                                            videoAdapter = NEWFilterAllVideoAdapter(
                                                    activity!!, getdata, 0, trendingTags)
                                            // When a native ad id exists, the RecyclerView shows
                                            // the ad wrapper rather than videoAdapter itself. Data
                                            // changes are still reported through videoAdapter.
                                            if (Utils(activity!!).fbnadId() != null) {
                                                //FB AD LOAD
                                                fbAdapter = FBNativeAdAdapter.Builder.with(Utils(activity!!).fbnadId(), videoAdapter)
                                                        .forceReloadAdOnBind(false)
                                                        .build()

                                                // The listener is set on the inner adapter in both
                                                // branches, so paging works with or without the ad
                                                // wrapper.
                                                videoAdapter!!.setLoadMoreListener(object : NEWFilterAllVideoAdapter.OnLoadMoreListener {
                                                    override fun onLoadMore() {

                                                        // Posting defers loadMore, and its
                                                        // notifyItemInserted, to a later pass of the main
                                                        // loop instead of running inside the adapter call
                                                        // that fired the listener.
                                                        recycler_view.post {
                                                            // index grows before the request is sent. The
                                                            // cancellation path in loadMore compares it with the
                                                            // page it asked for.
                                                            index = index + 1
                                                            loadMore(index)
                                                        }
                                                    }
                                                })
                                                recycler_view.setAdapter(fbAdapter)
                                                videoAdapter!!.notifyDataChanged()
                                            } else {
                                                videoAdapter!!.setLoadMoreListener(object : NEWFilterAllVideoAdapter.OnLoadMoreListener {
                                                    override fun onLoadMore() {
                                                        Log.e("LOAAAA", "FFFFFFFFFFFF")
                                                        recycler_view.post {
                                                            index = index + 1
                                                            loadMore(index)
                                                        }
                                                    }
                                                })

                                                    // Fixed size tells the RecyclerView that its own
                                                    // size does not depend on the adapter's contents.
                                                    recycler_view.setHasFixedSize(true)
                                                    recycler_view.setAdapter(videoAdapter)
                                                    videoAdapter!!.notifyDataChanged()
                                            }

                                        }
                                    } else {
                                        recycler_view.setVisibility(View.GONE)
                                        llNodata!!.visibility = View.VISIBLE
                                    }
                                } catch (e: Exception) {
                                    recycler_view.setVisibility(View.GONE)
                                    llNodata!!.visibility = View.VISIBLE
                                    nodata!!.text = e.message
                                }

                                // Both the parsed and the failed case end with the spinner stopped
                                // and the main layout visible.
                                swipeRefreshLayout!!.isRefreshing = false
                                enableView()
                            } else if (response.code() == 404) {
                                swipeRefreshLayout!!.isRefreshing = false
                                enableView()
                                recycler_view.setVisibility(View.GONE)
                                llNodata!!.visibility = View.VISIBLE
                                nodata!!.text = getString(R.string.check_internet_try_later)
                            } else {
                                swipeRefreshLayout!!.isRefreshing = false
                                enableView()
                                try {
                                    val s = response.errorBody()!!.string()
                                    JSONObject(s)
                                    recycler_view.setVisibility(View.GONE)
                                    llNodata!!.visibility = View.VISIBLE
                                    nodata!!.text = getString(R.string.check_internet_try_later)
                                } catch (e: JSONException) {
                                    recycler_view.setVisibility(View.GONE)
                                    llNodata!!.visibility = View.VISIBLE
                                    nodata!!.text = getString(R.string.check_internet_try_later)
                                } catch (e: Exception) {
                                    recycler_view.setVisibility(View.GONE)
                                    llNodata!!.visibility = View.VISIBLE
                                    nodata!!.text = getString(R.string.check_internet_try_later)
                                }
                            }
                        }

                    }

                    // Also runs when the call was cancelled, for example by onRefresh or onStop.
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        if (activity != null) {
                            swipeRefreshLayout!!.isRefreshing = false
                            enableView()
                            recycler_view.setVisibility(View.GONE)
                            llNodata!!.visibility = View.VISIBLE
                            nodata!!.text = getString(R.string.check_internet_try_later)
                        }
                    }
                })
            }
        } else {
            // Offline: the lists were already cleared above, so only the no-data view and message
            // remain.
            if (activity != null) {
                swipeRefreshLayout!!.isRefreshing = false
                enableView()
                recycler_view.setVisibility(View.GONE)
                llNodata!!.visibility = View.VISIBLE
                nodata!!.text = getString(R.string.check_internet_try_later)
            }
        }
    }

    /**
     * The loading row goes on first so the user sees progress at once. Later it is removed by
     * position on a good reply, or by type in loadMoreFailed and the cancellation path.
     */
    fun loadMore(page: Int) {
        //add loading progress view
        getdata.add(ActionHelp("load"))
        videoAdapter!!.notifyItemInserted(getdata.size - 1)
        // Offline, or with no activity, the loading row is removed again through loadMoreFailed.
        if (cd.isConnectingToInternet) {
            if (activity != null) {
                val params = JSONObject()
                try {
                    params.put("tagId", 0)
                    // Unlike loadFeed, which sends 0, these null puts leave "categoryId" and
                    // "uploadedBy" out of the page request entirely.
                    params.put("categoryId", null)
                    params.put("actionType", null)
                    params.put("languageId", Utils(activity).getlocalLanguageCode())
                    params.put("regId", Utils(activity).regIdVdo.toInt())
                    params.put("uploadedBy", null)
                    params.put("pageStart", page)
                    params.put("pageSize", 40)
                    // As in loadFeed, the null puts for actionType and groupId also leave those
                    // keys out.
                    params.put("groupId", null)
                    params.put("isPremium", true)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                var body: RequestBody? = null
                try {
                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Crypto.Encrypt(params.toString(), activity))
                } catch (e: Exception) { }
                // Overwrites the first-page call, so after that a refresh or onStop cancels this
                // page request instead.
                call = mAPIService!!.filterInfo(body)
                call!!.enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        if (activity != null) {
                            if (response.code() == 200) {
                                val s = response.body()!!.toString()
                                try {
                                    var responseObject: JSONObject? = null
                                    try {
                                        // As in loadFeed, a failed decrypt leaves responseObject
                                        // null. The `!!` below then throws into the catch that
                                        // calls loadMoreFailed.
                                        responseObject = JSONObject(Crypto.Decrypt(s, activity))
                                    } catch (ignored: Exception) {
                                    }

                                    if (responseObject!!.getBoolean("status")) {
                                        //remove loading
                                        if (getdata.size > 0)
                                            getdata.removeAt(getdata.size - 1)
                                        val jsonArray = responseObject.getJSONArray("generalInformations")
                                        // An empty page means the feed has ended.
                                        // setMoreDataAvailable(false) stops further load-more
                                        // calls until loadFeed builds a new adapter.
                                        if (jsonArray.length() > 0) {
                                            //SHOW INTERSTITIAL AD
                                            adShowUp += 1
                                            Log.e("adShowUp->>>>>>>", adShowUp.toString() + "")
                                            if (adShowUp > Utils(activity).interstitialAdShowUpCount()) {
                                                //show ad
                                                Log.e("PPPPPPPPPP", "☻♥?♣♠☺☻•◘☻♥?♣♠☺☻•◘○☻♥?♣♠☺☻•◘○○")
                                                showInterstitial()
                                            }

                                            // Items are appended in reply order after the existing
                                            // rows. If one item fails to parse, the items added
                                            // before it stay, because loadMoreFailed only removes
                                            // loading rows.
                                            for (i in 0 until jsonArray.length()) {
                                                val jsonObject = jsonArray.getJSONObject(i)

                                                val id = jsonObject.getInt("id")
                                                val groupId = jsonObject.getInt("groupId")
                                                val actionType = jsonObject.getInt("actionType")
                                                val languageId = jsonObject.getInt("languageId")
                                                val uploadedBy = jsonObject.getInt("uploadedBy")
                                                val userName = jsonObject.getString("userName")
                                                val userStatus = jsonObject.getString("userStatus")
                                                val userImage = jsonObject.getString("userImage")
                                                val data = jsonObject.getString("data")
                                                val thumb = jsonObject.getString("thumb")
                                                val like = jsonObject.getInt("like")
                                                val comment = jsonObject.getInt("comment")
                                                val share = jsonObject.getInt("share")
                                                val status = jsonObject.getBoolean("status")
                                                val isComment = jsonObject.getBoolean("isComment")
                                                val isLike = jsonObject.getBoolean("isLike")

                                                val caption = jsonObject.getString("caption").trim()

                                                val tags = jsonObject.getString("tags")
                                                val isFollow = jsonObject.getBoolean("isFollow")
                                                var act2: ActionHelp?
                                                //TAGS ARRAY
                                                val tagsList = ArrayList<Tags>()
                                                val rowItems = tags.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                                for (aRowItems in rowItems) {
                                                    val tagsOBJ = Tags()
                                                    tagsOBJ.tagId = Integer.parseInt(aRowItems.split(",".toRegex())[0])
                                                    tagsOBJ.tagName = aRowItems.split(",".toRegex())[1]
                                                    tagsList.add(tagsOBJ)
                                                }
                                                    act2 = ActionHelp("status")
                                                    act2.setCaption(caption)
                                                    act2.setId(id)
                                                    act2.setGroupId(groupId)
                                                    act2.setAction(actionType)
                                                    act2.setLanguageId(languageId)
                                                    act2.setUploadedBy(uploadedBy)
                                                    act2.setUserName(userName)
                                                    act2.setUserStatus(userStatus)
                                                    act2.setUserImage(userImage)
                                                    act2.setData(data)
                                                    act2.setVideoThumb(thumb)
                                                    act2.setLike(like)
                                                    act2.setComment(comment)
                                                    act2.setShare(share)
                                                    act2.setStatus(status)
                                                    act2.setLike(isLike)
                                                    act2.setCommentb(isComment)
                                                    act2.setFollow(isFollow)
                                                    act2.setCategoryId(jsonObject.getInt("categoryId"))
                                                    act2.setCategoryName(jsonObject.getString("categoryName"))
                                                    act2.setTagList(tagsList)
                                                    getdata.add(act2)
                                            }
                                        } else {
                                            videoAdapter!!.setMoreDataAvailable(false)
                                        }
                                        // Clearing the pool before the full refresh keeps the
                                        // RecyclerView from reusing cached view holders for the
                                        // changed list.
                                        recycler_view.recycledViewPool.clear()
                                        videoAdapter!!.notifyDataChanged()
                                    } else {
                                        // A reply with status false is treated the same as no
                                        // reply: paging stops and a toast is shown.
                                        loadMoreFailed()
                                    }
                                } catch (e: Exception) {
                                    loadMoreFailed()
                                }
                            } else {
                                // Any code other than 200, including 404, ends paging the same
                                // way.
                                loadMoreFailed()
                            }
                        }
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        // A call cancelled by onRefresh (index is back at 1) belongs to the list it
                        // cleared. One cancelled by onStop drops its loading row and steps index
                        // back, so the next scroll to the end asks for the page again.
                        if (activity != null && !call.isCanceled) {
                            loadMoreFailed()
                        } else if (activity != null && index == page) {
                            getdata.removeAll { it is ActionHelp && it.type == "load" }
                            index = page - 1
                            videoAdapter!!.notifyDataChanged()
                        }
                    }
                })
            }
        } else if (activity != null) {
            // Offline: the loading row just added is taken out again, and paging stops.
            loadMoreFailed()
        }
    }

    /**
     * A next page that did not come (offline, no reply, or a reply that cannot be read): its
     * loading row goes, the paging stops until a pull reloads from page 1, and the user is told.
     */
    private fun loadMoreFailed() {
        getdata.removeAll { it is ActionHelp && it.type == "load" }
        videoAdapter!!.setMoreDataAvailable(false)
        videoAdapter!!.notifyDataChanged()
        Toast.makeText(activity, R.string.check_internet_try_later, Toast.LENGTH_SHORT).show()
    }

    /**
     * The ad counter resets along with the page, so the interstitial threshold counts again from a
     * fresh list.
     */
    override fun onRefresh() {
        index = 1
        adShowUp = 0
        // A pending request is cancelled first so its callback cannot overwrite the new page.
        if (call != null) {
            // isExecuted is true once the call has been enqueued. Cancelling makes its callback
            // arrive in onFailure with isCanceled set.
            if (call!!.isExecuted) {
                call!!.cancel()
            }
        }
        loadFeed(index)
    }

    fun disableView() {
        // Also hides relativeTrending. enableView only brings back mainLinear, so the trending
        // section stays hidden in the shown code.
        mainLinear.setVisibility(View.GONE)
        rootView.findViewById<RelativeLayout>(R.id.relativeTrending).setVisibility(View.GONE)
    }

    fun enableView() {
        mainLinear.setVisibility(View.VISIBLE)
    }

    //FOR FACEBOOK AD
    override fun onDetach() {
        // Paging and the ad counter start over if this fragment is attached again, and the
        // interstitial's resources are freed.
        index = 1
        adShowUp = 0
        if (interstitialAdFB != null) {
            interstitialAdFB!!.destroy()
        }
        super.onDetach()
    }

    /**
     * Cancelling the pending call here sends a loadMore in flight down its cancelled path, which
     * removes the loading row and steps index back. A loadFeed in flight goes to its onFailure,
     * which shows the no-data message.
     */
    override fun onStop() {
        super.onStop()
        if (call != null) {
            if (call!!.isExecuted)
                call!!.cancel()
        }
        adShowUp = 0
        if (interstitialAdFB != null) {
            // The destroyed ad is not reloaded here. In the shown code, loadInterstitialFB runs
            // again only from onCreateView or from the ad's own callbacks.
            interstitialAdFB!!.destroy()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the row at the position saved in Utils as the last liked one, so a like made in
        // another screen shows on return. Both calls touch that single row.
        if (!getdata.isEmpty()) {
            videoAdapter!!.notifyItemChanged(Utils(activity).lastLikePositionFragment)
            videoAdapter!!.notifyItemRangeChanged(Utils(activity).lastLikePositionFragment, 1)
        }
    }

    /**
     * Shows a modal dialog that cannot be dismissed by touching outside it. Its positive button
     * closes the dialog and finishes the host activity, and its negative button does nothing.
     */
    fun showAlert_Dialog(title: String, message: String) {
        val alert = CommonDialog(activity!!, title, message, null, null, true)
        // The title feature has to be requested before the dialog is shown.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alert.setCanceledOnTouchOutside(false)
        alert.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                alert.dismiss()
                activity!!.finish()
            }

            override fun onNegativeButtonClick() {
            }
        })
        // The transparent window background lets the dialog layout draw its own shape.
        alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Showing a dialog for a finishing activity is skipped.
        if (!activity!!.isFinishing) {
            alert.show()
        }
    }

    /**
     * Each call creates a new InterstitialAd for the configured id and starts loading it. The
     * listener calls this method again after a dismissal and after early errors.
     */
    internal fun loadInterstitialFB() {
        Log.e("loadInterstitialFB", "yes")
        interstitialAdFB = InterstitialAd(activity, Utils(activity).fbadId())
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH")
        interstitialAdFB!!.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) { }

            // Resetting the counter means the user must load more pages past the threshold again
            // before the next interstitial.
            override fun onInterstitialDismissed(ad: Ad) {
                Log.e("DIsmiss", "yes")
                adShowUp = 0
                if (Utils(activity).fbadId() != null) {
                    loadInterstitialFB()
                }
            }

            // appFailed goes to 1, then 2, then 3 across three errors. Only the first two trigger
            // a reload, so a fragment instance gets at most two error reloads.
            override fun onError(ad: Ad, adError: AdError) {
                //failed to load next
                appFailed += 1
                if (appFailed <= 2) {
                    if (Utils(activity).fbadId() != null) {
                        loadInterstitialFB()
                    }
                }
            }

            override fun onAdLoaded(ad: Ad) { }

            override fun onAdClicked(ad: Ad) {
                // Records the click time through Utils, so other code can read when an ad was last
                // clicked.
                Utils(activity).setLastTimef()
            }

            override fun onLoggingImpression(ad: Ad) { }
        })
        interstitialAdFB!!.loadAd()
    }

    /**
     * If the ad is missing or not yet loaded, nothing happens. adShowUp stays above the threshold,
     * so the next non-empty page tries again.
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
         * Kept in the companion object, so one list is shared by every instance of this fragment
         * and outlives any single view. Each onCreateView replaces it, and loadFeed and loadMore
         * change it in place.
         */
        internal lateinit var getdata: ArrayList<Any>

        /**
         * The fragment takes no arguments, so a plain constructor call is all it needs.
         */
        fun newInstance(): TabPopularFeedFragment {
            return TabPopularFeedFragment()
        }
    }
}
