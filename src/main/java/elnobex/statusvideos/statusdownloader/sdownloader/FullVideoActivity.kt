/*
 * Shows status videos in a vertical ViewPager2, fetching them page by page from an encrypted API,
 * with banner ads from Google or Facebook and a Facebook interstitial. onCreate reads preferences
 * and calls initView, which builds the pager and its callbacks, takes an optional list from the
 * intent and then calls filter(3). filter(3) goes through loadFirstPage into getCategory for page
 * 1. Scrolling past the last page or leaving it through goToNextMedium calls loadMore with the
 * next index, and both requests append parsed ActionHelp items to videoList and then notify
 * pagerAdapter. appFailed counts ad failures from both networks and limits banner fallbacks and
 * interstitial retries. The lifecycle methods reset the interstitial counter, reload the
 * interstitial, retry an offline page load and cancel the pending request.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager2.widget.ViewPager2

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.android.gms.ads.AdRequest

import demo.videolist.dp.viewpager.MyPagerAdapter
import demo.videolist.dp.viewpager.ViewPagerFragment

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.utils.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FullVideoActivity : AppCompatActivity(), ViewPagerFragment.FragmentListener {
    internal var whichAdFirst = 0
    /**
     * Number of the page most recently requested. loadFirstPage resets it to 1, callers of
     * loadMore increment it first, and loadMore's onFailure steps it back.
     */
    internal var index = 1
    /**
     * videoList.size at the moment the scroll callback last started a loadMore. -1 lets the next
     * end-of-list scroll start one.
     */
    private var loadedForCount = -1
    /**
     * Created empty in initView and only read by getCurrentMedia, which returns it while
     * mAreSlideShowMediaVisible is false.
     */
    internal lateinit var videoListTemp: ArrayList<ActionHelp>
    private var mainLinear: RelativeLayout? = null
    internal lateinit var cd: ConnectionDetector
    private var llNodata: LinearLayoutCompat? = null
    private var nodata: TextView? = null
    /**
     * Shared failure count for the interstitial (onError) and both banner listeners. Once it
     * passes 2, showHideG and showHideF do nothing and a failed interstitial is no longer
     * reloaded.
     */
    private var appFailed = 0
    /**
     * Read from preferences in initView, with a default of 1. onCreate uses it to pick which
     * banner network is tried first.
     */
    internal var displayad = 0
    internal lateinit var sharedPreferences: SharedPreferences
    internal var pref_name = Common.pref_name
    private var mAPIService: ApiInterface? = null
    /**
     * Latest request from getCategory or loadMore. Each new request overwrites it, so onDestroy
     * can cancel only the last one.
     */
    internal var call: Call<String>? = null
    private var bannerContainer: LinearLayout? = null
    private var bannerAdView: AdView? = null
    private var interstitialAdFB: InterstitialAd? = null
    internal lateinit var adContainer: LinearLayout
    internal var mAdView: com.google.android.gms.ads.AdView? = null
    private var ImageOverlayadview: ImageView? = null
    /**
     * Connectivity subscription created in each onResume and disposed in onPause.
     */
    private var internetDisposable: Disposable? = null
    /**
     * Set when loadMore was called offline, cleared when it runs online. While it is true, every
     * connectivity emission in onResume retries loadMore(index).
     */
    private var checkLoadstatus = false
    private val animHandler = Handler()
    /**
     * Chooses the list for getCurrentMedia: videoList when true, videoListTemp when false, which
     * is the start value.
     */
    private var mAreSlideShowMediaVisible = false
    private var mIsSlideshowActive = false
    private var mSlideshowHandler = Handler()
    private var mSlideshowMoveBackwards = false
    /**
     * Position used by getCurrentMedium. -1 means there is no current medium.
     */
    private var mPos = -1
    lateinit var pagerAdapter: MyPagerAdapter
    /**
     * Number of non-empty pages loadMore received since the last reset. It is reset in onStop,
     * onDestroy and when the interstitial is dismissed.
     */
    internal var adShowUp = 0
    internal var activity: AppCompatActivity? = null

    /**
     * FragmentListener callback. It reports mIsSlideshowActive to the pager fragment that asks.
     */
    override fun videoEnded(): Boolean {
        return mIsSlideshowActive
    }

    /**
     * sharedPreferences must be assigned before initView, because initView reads displayad and
     * whichAdFirst from it. The banner dispatch below runs after initView, because it needs
     * displayad and the ad containers set there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_video)
        activity = this
        mAPIService = ApiUtils.getAPIService(activity)
        cd = ConnectionDetector(activity)
        sharedPreferences = getSharedPreferences(pref_name, Context.MODE_PRIVATE)
        initView()
        // The interstitial is loaded only when Utils supplies a Facebook ad id. Otherwise
        // interstitialAdFB stays null and showInterstitial does nothing.
        if (Utils(activity).fbadId() != null) {
            loadInterstitialFB()
        }
        // displayad 1 tries Google first and 2 tries Facebook first. Any other value runs both,
        // and because showHideF runs second, its container visibility and banner are the ones left
        // in place when a Facebook banner id exists.
        if (displayad == 1) {
            showHideG()
        } else if (displayad == 2) {
            showHideF()
        } else {
            showHideG()
            showHideF()
        }


    }

    /**
     * Finds the views, reads the ad preferences, sets up the pager and its callbacks, and picks
     * the first load. videoList can be replaced here by the intent's list before pagerAdapter is
     * built from it.
     */
    private fun initView() {
        mainLinear = findViewById(R.id.llparent)
        viewPager = findViewById(R.id.view_pager)
        llNodata = findViewById(R.id.nodata)
        nodata = findViewById(R.id.mm_description)
        displayad = sharedPreferences.getInt("displayad", 1)
        whichAdFirst = sharedPreferences.getInt("whichAdFirst", 1)
        adContainer = findViewById(R.id.adView)
        bannerContainer = findViewById(R.id.adLAyoutfb)
        ImageOverlayadview = findViewById<ImageView>(R.id.ImageOverlayadview)
        // A click listener makes the overlay clickable, so while it is visible it consumes taps
        // instead of passing them to the views beneath it.
        ImageOverlayadview!!.setOnClickListener { }
        videoList = ArrayList()
        videoListTemp = ArrayList()
        viewPager.setAnimation(null)
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL)
        // Keeps two pages built on each side of the current one, so nearby videos are ready before
        // the user swipes to them.
        viewPager.setOffscreenPageLimit(2)
        viewPager.setClipToPadding(false)

        if (!isDestroyed()) {
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    // Worked example: with currentItem 3, newPosition is 4 and (4 + 1) % 5 == 0,
                    // so the interstitial is requested. The next matches are currentItem 8, 13 and
                    // so on.
                    val oldPosition: Int = viewPager.getCurrentItem()
                    val newPosition = oldPosition + 1
                    // show an interstitial on every fifth page
                    if ((newPosition + 1) % 5 == 0) {
                        Log.e("oldPosition----", oldPosition.toString() + "")
                        Log.e("newPosition----", newPosition.toString() + "")
                        showInterstitial()
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // This runs on every scroll callback, so the next page is requested only once
                    // per list size. With 40 items and currentItem 39, 39 + 1 > 40 - 1 holds.
                    if ((viewPager.getCurrentItem() + 1 == -1 || viewPager.getCurrentItem() + 1 > viewPager.getAdapter()!!.getItemCount() - 1) && loadedForCount != videoList.size) {
                        // Recording the size before the request means later scroll callbacks at
                        // the same size start nothing. After the page arrives and the list grows,
                        // the guard opens again.
                        loadedForCount = videoList.size
                        index += 1
                        loadMore(index)
                    }
                }

            })
        }
        // The action type code is set to 0 here, then set to 3 when filter(3) runs, either at once
        // or after the delay below.
        Utils(activity).setActionTypeCode(0)
        // posVideo is 1-based, so the default of 1 gives position 0 and posVideo 5 gives position
        // 4.
        val position = intent.getIntExtra("posVideo", 1) - 1
        // When the caller passes its list, it replaces the empty list made above, and the pager
        // opens on the caller's items.
        if (intent.hasExtra("list")) {
            videoList =
                intent.getSerializableExtra("list") as ArrayList<ActionHelp>
        }

        val fm = supportFragmentManager
        pagerAdapter = MyPagerAdapter(this, fm, videoList, intent.getIntExtra("whereFrom", 1))
        // With no items, page 1 is fetched at once. With a passed list, the pager first jumps to
        // position, and 500 ms later filter(3) fetches page 1, whose items are appended unless
        // videoList.contains already finds them.
        if (videoList.isEmpty()) {
            viewPager.setAdapter(pagerAdapter)
            filter(3)
        } else {
            viewPager.setAdapter(pagerAdapter)
            viewPager.setCurrentItem(position, false)
            pagerAdapter.notifyDataSetChanged()
            animHandler.postDelayed({ filter(3) }, 500)
        }
        // Try again restarts from page 1 with whatever action type code is stored at that moment.
        findViewById<TextView>(R.id.btn_tryagain).setOnClickListener { loadFirstPage() }

    }

    /**
     * mPos is clamped to the last index, so mPos 7 with 5 items returns the item at index 4. An
     * empty list or mPos -1 gives null.
     */
    private fun getCurrentMedium(): ActionHelp? {
        return if (!getCurrentMedia().isEmpty() && mPos != -1)
            getCurrentMedia()[Math.min(mPos, getCurrentMedia().size - 1)]
        else
            null
    }

    /**
     * The flag selects between the shared list and videoListTemp.
     */
    private fun getCurrentMedia(): ArrayList<ActionHelp> {
        return if (mAreSlideShowMediaVisible)
            videoList
        else
            videoListTemp
    }

    /**
     * Returns an empty string when there is no current medium or its data is null, so callers
     * never receive null.
     */
    private fun getCurrentPath(): String {
        val medium = getCurrentMedium()
        if (medium != null) {
            val data: String? = medium.getData()
            if (data != null) {
                return data
            }
        }
        return ""
    }

    /**
     * Moves one page without animation. Stepping outside the adapter at either end loads the next
     * page instead of moving: with 40 items and currentItem 39 going forward, 40 > 39 calls
     * loadMore(index + 1). Going back from item 0 gives -1 and also calls loadMore.
     */
    private fun goToNextMedium(forward: Boolean) {
        var position = viewPager.currentItem
        if (forward) {
            position += 1
        } else {
            position -= 1
        }
        if (position == -1 || position > viewPager.adapter!!.itemCount - 1) {
            index += 1
            loadMore(index)
        } else {
            viewPager.setCurrentItem(position, false)
        }
    }

    /**
     * Only removes pending callbacks and messages from mSlideshowHandler. It posts nothing new.
     */
    private fun scheduleSwipe() {
        mSlideshowHandler.removeCallbacksAndMessages(null)
    }

    /**
     * mSlideshowMoveBackwards flips the direction: when it is false, the slideshow moves forward.
     */
    private fun swipeToNextMedium() {
        goToNextMedium(!mSlideshowMoveBackwards)
    }

    /**
     * FragmentListener callback that moves to the previous page without animation. ViewPager2
     * clamps the index to the adapter's range.
     */
    override fun goToPrevItem() {
        viewPager.setCurrentItem(viewPager.currentItem - 1, false)
    }

    /**
     * Moves to the next page without animation. On the last page, ViewPager2 clamps the index, so
     * no load is started from here.
     */
    override fun goToNextItem() {
        viewPager.setCurrentItem(viewPager.currentItem + 1, false)
    }

    /**
     * Stores the code through Utils first, because getCategory reads it back through
     * getActionTypeCode when it builds the request.
     */
    fun filter(filterCode: Int) {
        Utils(activity).setActionTypeCode(filterCode)
        loadFirstPage()
    }

    /**
     * Resets paging to page 1. videoList is not cleared, so the fetched items are added after
     * those already present, skipping any it already contains.
     */
    fun loadFirstPage() {
        index = 1
        getCategory(index)
    }

    /**
     * Builds the filter request from the intent extras and stored codes, encrypts it and enqueues
     * it. The response is decrypted, parsed into ActionHelp items and appended to videoList, and
     * then the pager or the no-data view is shown.
     */
    private fun getCategory(page: Int) {
        showProgressbar()
        // Refreshes the pager before the request starts, so it reflects videoList as it stands.
        pagerAdapter.notifyDataSetChanged()

        if (cd.isConnectingToInternet) {
            val json = JSONObject()
            try {
                json.put("tagId", intent.getIntExtra("tagId", 0))
                json.put("categoryId", intent.getIntExtra("categoryId", 0))
                json.put("actionType", Utils(activity).getActionTypeCode())
                json.put("languageId", Utils(activity).getlocalLanguageCode())
                json.put("regId", Utils(activity).getRegIdVdo())
                json.put("uploadedBy", intent.getIntExtra("uploadedBy", 0))
                json.put("pageStart", page)
                // pageStart is the page number from index, not an item offset. loadMore asks for
                // the same page size of 40.
                json.put("pageSize", 40)
                // JSONObject.put with a null value removes the key, so the request carries no
                // groupId field.
                json.put("groupId", null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var postBody: RequestBody? = null
            try {
                val encryptRequest = Crypto.Encrypt(json.toString(), activity)
                postBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), encryptRequest
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            call = mAPIService!!.filterInfo(postBody)
            call!!.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    if (activity != null) {
                        if (response.code() == 200) {
                            // The body is ciphertext. If decryption or JSON parsing fails,
                            // decrypted stays null, the !! below throws, and the outer catch only
                            // hides the progress bar.
                            val body = response.body()!!.toString()
                            try {
                                var decrypted: JSONObject? = null
                                try {
                                    decrypted = JSONObject(Crypto.Decrypt(body, activity))
                                } catch (e: Exception) {
                                }
                                val json = decrypted!!
                                // A false status from the server shows the no-data view, even when
                                // videoList already holds items.
                                if (json.getBoolean("status")) {
                                    val messages = json.getJSONArray("generalInformations")

                                    // A missing key or wrong type in any object throws a
                                    // JSONException, which stops the loop. Items added before that
                                    // object stay in videoList, but the pager is not notified.
                                    for (i in 0 until messages.length()) {

                                        val obj = messages.getJSONObject(i)
                                        val generalInformationId = obj.getInt("id")
                                        val groupId = obj.getInt("groupId")
                                        val actionType = obj.getInt("actionType")
                                        val languageId = obj.getInt("languageId")
                                        val uploadedBy = obj.getInt("uploadedBy")
                                        val userName = obj.getString("userName")
                                        val userStatus = obj.getString("userStatus")
                                        val userImage = obj.getString("userImage")
                                        val data = obj.getString("data")
                                        val videoThumb = obj.getString("thumb")
                                        val like = obj.getInt("like")
                                        val isCount = obj.getInt("comment")
                                        val share = obj.getInt("share")
                                        val status = obj.getBoolean("status")
                                        val isCommentb = obj.getBoolean("isComment")
                                        val isLike = obj.getBoolean("isLike")
                                        val caption = obj.getString("caption").trim()
                                        val isFollow = obj.getBoolean("isFollow")

                                        // tags arrive as "id,name;id,name;..."
                                        val tagsList = obj.getString("tags")
                                        val tList = ArrayList<Tags>()
                                        // dropLastWhile removes trailing empty strings, so
                                        // "3,Love;7,Sad;" gives ["3,Love", "7,Sad"], two tags with
                                        // ids 3 and 7. An empty tags string gives no tags.
                                        val tbStrings =
                                            tagsList.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                                                .toTypedArray()

                                        // Each element must be "number,name". An element without a
                                        // comma fails at index [1] and ends parsing through the
                                        // outer catch.
                                        for (element in tbStrings) {
                                            val tagobj = Tags()
                                            tagobj.setTagId(
                                                Integer.parseInt(
                                                    element.split(",".toRegex())[0]
                                                )
                                            )
                                            tagobj.setTagName(
                                                element.split(",".toRegex())[1]
                                            )
                                            tList.add(tagobj)
                                        }
                                        val pi = ActionHelp("status")
                                        pi.setCaption(caption)
                                        pi.setId(generalInformationId)
                                        pi.setGroupId(groupId)
                                        pi.setAction(actionType)
                                        pi.setLanguageId(languageId)
                                        pi.setUploadedBy(uploadedBy)
                                        pi.setUserName(userName)
                                        pi.setUserStatus(userStatus)
                                        pi.setUserImage(userImage)
                                        pi.setData(data)
                                        pi.setVideoThumb(videoThumb)
                                        // setLike takes the int count here and the boolean isLike
                                        // flag further down, so both overloads are filled.
                                        pi.setLike(like)
                                        pi.setComment(isCount)
                                        pi.setShare(share)
                                        pi.setStatus(status)
                                        pi.setLike(isLike)
                                        pi.setCommentb(isCommentb)
                                        pi.setFollow(isFollow)
                                        pi.setTagList(tList)
                                        // Whether two items count as the same is decided by
                                        // ActionHelp's equals, through contains.
                                        if (!videoList.contains(pi)) {
                                            videoList.add(pi)
                                        }
                                    }
                                    // This checks the whole list, not just this page: if earlier
                                    // items are present, an empty page still shows the pager.
                                    if (videoList.isEmpty()) {
                                        viewPager.setVisibility(View.GONE)
                                        llNodata!!.setVisibility(View.VISIBLE)
                                        hideprogressbar()
                                    } else {
                                        viewPager.setVisibility(View.VISIBLE)
                                        llNodata!!.setVisibility(View.GONE)
                                        pagerAdapter.notifyDataSetChanged()
                                        hideprogressbar()
                                    }
                                } else {
                                    viewPager.setVisibility(View.GONE)
                                    llNodata!!.setVisibility(View.VISIBLE)
                                    hideprogressbar()
                                }
                            } catch (e: Exception) {
                                hideprogressbar()
                            }

                        } else if (response.code() == 404) {
                            hideprogressbar()
                            viewPager.setVisibility(View.GONE)
                            llNodata!!.setVisibility(View.VISIBLE)
                            nodata!!.setText(getString(R.string.common_error))
                        } else {
                            hideprogressbar()
                            try {
                                // For other codes, the error body is read as JSON and its
                                // "message" is shown. A missing body or unparsable JSON falls back
                                // to the generic error.
                                val jError = JSONObject(response.errorBody()!!.string())
                                viewPager.setVisibility(View.GONE)
                                llNodata!!.setVisibility(View.VISIBLE)
                                nodata!!.setText(jError.getString("message"))

                            } catch (e: JSONException) {
                                viewPager.setVisibility(View.GONE)
                                llNodata!!.setVisibility(View.VISIBLE)
                                nodata!!.setText(getString(R.string.common_error))
                            } catch (e: Exception) {
                                viewPager.setVisibility(View.GONE)
                                llNodata!!.setVisibility(View.VISIBLE)
                                nodata!!.setText(getString(R.string.common_error))

                            }

                        }
                    }

                }

                // Retrofit also calls this when the call is cancelled, as in onDestroy, so a
                // cancelled request shows the error view too.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    hideprogressbar()
                    viewPager.setVisibility(View.GONE)
                    llNodata!!.setVisibility(View.VISIBLE)
                    nodata!!.setText(getString(R.string.common_error))

                }
            })

        } else {
            // Offline: the no-data view shows the internet error. The "try again" button re-runs
            // loadFirstPage.
            hideprogressbar()
            viewPager.setVisibility(View.GONE)
            llNodata!!.setVisibility(View.VISIBLE)
            nodata!!.setText(getString(R.string.internet_error))

        }
    }

    /**
     * Fetches page [page] and appends it to videoList. Callers advance index before calling.
     */
    private fun loadMore(page: Int) {
        if (cd.isConnectingToInternet) {

            // Cleared before sending, so an online attempt stops the connectivity retry in
            // onResume.
            checkLoadstatus = false
            val json = JSONObject()
            try {
                json.put("tagId", intent.getIntExtra("tagId", 0))
                json.put("categoryId", intent.getIntExtra("categoryId", 0))
                json.put("actionType", Utils(activity).getActionTypeCode())
                json.put("languageId", Utils(activity).getlocalLanguageCode())
                json.put("regId", Utils(activity).getRegIdVdo())
                json.put("uploadedBy", intent.getIntExtra("uploadedBy", 0))
                json.put("pageStart", page)
                json.put("pageSize", 40)
                json.put("groupId", null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            Log.e("Ahi to nathi avtu ne", "-<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")

            var postBody: RequestBody? = null
            try {
                val encryptRequest = Crypto.Encrypt(json.toString(), activity)
                postBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), encryptRequest

                )
            } catch (e: Exception) {
            }

            call = mAPIService!!.filterInfo(postBody)
            call!!.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // Responses other than 200 change nothing: the list, index and loadedForCount
                    // stay as they are.
                    if (response.code() == 200) {
                        val body = response.body()!!.toString()
                        try {
                            var decrypted: JSONObject? = null
                            try {
                                decrypted = JSONObject(Crypto.Decrypt(body, activity))
                            } catch (e: Exception) {
                            }
                            val json = decrypted!!
                            if (json.getBoolean("status")) {
                                val messages = json.getJSONArray("generalInformations")
                                // Worked example: if interstitialAdShowUpCount returns 3, the
                                // fourth non-empty page calls showInterstitial, and so does every
                                // later page until a dismissal resets adShowUp.
                                if (messages.length() > 0) {
                                    adShowUp += 1
                                    Log.e("adShowUp->>>>>>>", adShowUp.toString() + "")
                                    if (adShowUp > Utils(activity).interstitialAdShowUpCount()) {
                                        Log.e(
                                            "PPPPPPPPPP",
                                            "☻♥?♣♠☺☻•◘☻♥?♣♠☺☻•◘○☻♥?♣♠☺☻•◘○○"
                                        )


                                        showInterstitial()

                                    }

                                    for (i in 0 until messages.length()) {
                                        val obj = messages.getJSONObject(i)
                                        val generalInformationId = obj.getInt("id")
                                        val groupId = obj.getInt("groupId")
                                        val actionType = obj.getInt("actionType")
                                        val languageId = obj.getInt("languageId")
                                        val uploadedBy = obj.getInt("uploadedBy")
                                        val userName = obj.getString("userName")
                                        val userStatus = obj.getString("userStatus")
                                        val userImage = obj.getString("userImage")
                                        val data = obj.getString("data")
                                        val videoThumb = obj.getString("thumb")
                                        val like = obj.getInt("like")
                                        val isCount = obj.getInt("comment")
                                        val share = obj.getInt("share")
                                        val status = obj.getBoolean("status")
                                        val isCommentb = obj.getBoolean("isComment")
                                        val isLike = obj.getBoolean("isLike")
                                        val caption = obj.getString("caption").trim()
                                        val isFollow = obj.getBoolean("isFollow")

                                        // tags arrive as "id,name;id,name;..."
                                        val tagsList = obj.getString("tags")
                                        val tList = ArrayList<Tags>()
                                        val tbStrings =
                                            tagsList.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                                                .toTypedArray()

                                        for (element in tbStrings) {
                                            val tagobj = Tags()
                                            tagobj.setTagId(
                                                Integer.parseInt(
                                                    element.split(",".toRegex())[0]
                                                )
                                            )
                                            tagobj.setTagName(
                                                element.split(",".toRegex())[1]
                                            )
                                            tList.add(tagobj)
                                        }
                                        val pi =
                                            ActionHelp("status")
                                        pi.setCaption(caption)
                                        pi.setId(generalInformationId)
                                        pi.setGroupId(groupId)
                                        pi.setAction(actionType)
                                        pi.setLanguageId(languageId)
                                        pi.setUploadedBy(uploadedBy)
                                        pi.setUserName(userName)
                                        pi.setUserStatus(userStatus)
                                        pi.setUserImage(userImage)
                                        pi.setData(data)
                                        pi.setVideoThumb(videoThumb)
                                        pi.setLike(like)
                                        pi.setComment(isCount)
                                        pi.setShare(share)
                                        pi.setStatus(status)
                                        pi.setLike(isLike)
                                        pi.setCommentb(isCommentb)
                                        pi.setFollow(isFollow)
                                        pi.setTagList(tList)
                                        // As in getCategory, items already in the list are skipped.
                                        if (!videoList.contains(pi)) {
                                            videoList.add(pi)
                                        }
                                    }
                                }
                                // The pager is notified whenever status is true, even when the
                                // page held no items.
                                pagerAdapter.notifyDataSetChanged()

                            }
                        } catch (e: Exception) {

                        }
                    }
                }

                // index was already advanced by the caller: it steps back, and the next scroll to the
                // end asks for this page again.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    index = page - 1
                    loadedForCount = -1
                }
            })
        } else {
            // Offline, nothing is sent and index keeps its new value. With index 3, the
            // connectivity subscriber in onResume later calls loadMore(3).
            checkLoadstatus = true
        }
    }

    override fun onStop() {
        // The interstitial counter starts again from zero whenever the screen is left.
        adShowUp = 0
        // The interstitial is destroyed here and again in onDestroy. The field stays non-null, and
        // showInterstitial only shows it when isAdLoaded; onRestart loads a new one.
        if (interstitialAdFB != null) {
            interstitialAdFB!!.destroy()
        }
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // onStop destroyed the interstitial; a new one is loaded for the return to this screen.
        if (Utils(activity).fbadId() != null) {
            loadInterstitialFB()
        }
    }

    /**
     * Clears the counter and destroys the interstitial before the activity is torn down.
     */
    override fun onDestroy() {
        adShowUp = 0
        if (interstitialAdFB != null) {
            interstitialAdFB!!.destroy()
        }
        super.onDestroy()
        // The pending page request is cancelled only when the activity goes; a stop keeps it, so
        // the page is there when the user comes back.
        if (call != null) {
            // An enqueued Retrofit call reports isExecuted as true, so the last call from
            // getCategory or loadMore qualifies for cancel.
            if (call!!.isExecuted) {
                call!!.cancel()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Refreshes the pager, because items may have been appended while the screen was stopped.
        pagerAdapter.notifyDataSetChanged()
        // ReactiveNetwork emits when it is subscribed to and on later connectivity checks. accept
        // ignores the value, so any emission retries the pending page while checkLoadstatus is
        // set, and an offline retry just sets the flag again.
        internetDisposable =
            ReactiveNetwork.observeInternetConnectivity().subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Consumer<Boolean?> {
                override fun accept(t: Boolean?) {
                    if (checkLoadstatus) {
                        loadMore(index)
                    }
                }
            })

    }

    override fun onPause() {
        super.onPause()
        // Pairs with the subscription made in onResume, so each resume holds exactly one live
        // connectivity subscription.
        safelyDispose(internetDisposable)
    }

    /**
     * When the screen was opened with the "backRedirect" action, back opens MainActivitys with no
     * transition animation. Clearing the action first means a later back press just finishes.
     */
    override fun onBackPressed() {
        val intent = intent
        val action = intent.action
        if (action != null && action == "backRedirect") {
            getIntent().setAction(null)
            startActivity(Intent(this@FullVideoActivity, MainActivitys::class.java))
            overridePendingTransition(0, 0)
            finish()
        } else {
            finish()
        }
    }

    /**
     * Skips null and already-disposed subscriptions, so it can be called from onPause whether or
     * not onResume subscribed.
     */
    private fun safelyDispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    /**
     * The toolbar's home button follows the same path as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Creates a new InterstitialAd in the field and starts loading it. showInterstitial shows it
     * only after it reports isAdLoaded. A dismissal resets adShowUp and loads a fresh ad. An error
     * retries while appFailed is at most 2, and banner failures raise that same count.
     */
    internal fun loadInterstitialFB() {
        Log.e("loadInterstitialFB", "yes")
        interstitialAdFB = InterstitialAd(activity, Utils(activity).fbadId())
        AdSettings.addTestDevice("7d8a3b0c-bf5b-4e6b-b8ef-ff4964775de4")
        interstitialAdFB!!.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {

            }

            override fun onInterstitialDismissed(ad: Ad) {
                Log.e("DIsmiss", "yes")
                adShowUp = 0
                if (Utils(activity).fbadId() != null) {
                    loadInterstitialFB()
                }

            }

            override fun onError(ad: Ad, adError: AdError) {
                appFailed += 1
                if (appFailed <= 2) {
                    if (Utils(activity).fbadId() != null) {
                        loadInterstitialFB()
                    }
                }
            }

            override fun onAdLoaded(ad: Ad) {

            }

            // The click time is recorded through Utils.setLastTimef.
            override fun onAdClicked(ad: Ad) {
                Utils(activity).setLastTimef()
            }

            override fun onLoggingImpression(ad: Ad) {

            }
        })
        interstitialAdFB!!.loadAd()
    }

    /**
     * Shows nothing when no interstitial exists or it has not finished loading. Callers get no
     * signal either way.
     */
    fun showInterstitial() {
        if (interstitialAdFB != null) {
            if (interstitialAdFB!!.isAdLoaded) {
                interstitialAdFB!!.show()
            }
        }

    }

    /**
     * Prefers the Google banner and falls back to the Facebook banner when no Google id exists,
     * then hides both when neither id exists. Once appFailed is above 2, it returns without
     * touching the containers.
     */
    internal fun showHideG() {
        if (appFailed <= 2) {
            if (Utils(activity).googleBannerId() != null) {
                if (bannerAdView != null) {
                    bannerAdView!!.destroy()
                    bannerAdView = null
                }
                addBannerLoading()
                bannerContainer!!.setVisibility(View.GONE)
                adContainer.setVisibility(View.VISIBLE)
                // The overlay is set after the banner is added, so its visibility follows
                // checkTimeB for the banner now showing.
                checkDisplayOverlayBannerG()
            } else if (Utils(activity).fbbanneradId() != null) {
                if (mAdView != null) {
                    mAdView!!.destroy()
                    mAdView = null
                }
                addBannerLoadingFB()
                adContainer.setVisibility(View.GONE)
                bannerContainer!!.setVisibility(View.VISIBLE)
                checkDisplayOverlayBannerFB()
            } else {
                adContainer.setVisibility(View.GONE)
                bannerContainer!!.setVisibility(View.GONE)
            }
        }

    }

    /**
     * The overlay shows while checkTimeB is false. A Google banner click also shows it and calls
     * setLastTimeB, and only a later call here hides it, once checkTimeB returns true.
     */
    internal fun checkDisplayOverlayBannerG() {
        if (Utils(activity).checkTimeB()) {
            ImageOverlayadview!!.setVisibility(View.GONE)
        } else {
            ImageOverlayadview!!.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Same rule for the Facebook banner: the overlay is hidden only when checkTimeBf returns true.
     */
    internal fun checkDisplayOverlayBannerFB() {
        if (Utils(activity).checkTimeBf()) {
            ImageOverlayadview!!.setVisibility(View.GONE)
        } else {
            ImageOverlayadview!!.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Mirror of showHideG that prefers Facebook. The same appFailed limit ends the fallback chain.
     */
    internal fun showHideF() {
        if (appFailed <= 2) {
            if (Utils(activity).fbbanneradId() != null) {
                if (mAdView != null) {
                    mAdView!!.destroy()
                }
                checkDisplayOverlayBannerFB()
                addBannerLoadingFB()
                adContainer.setVisibility(View.GONE)
                bannerContainer!!.setVisibility(View.VISIBLE)
            } else if (Utils(activity).googleBannerId() != null) {
                if (bannerAdView != null) {
                    bannerAdView!!.destroy()
                    bannerAdView = null
                }
                checkDisplayOverlayBannerG()
                addBannerLoading()
                bannerContainer!!.setVisibility(View.GONE)
                adContainer.setVisibility(View.VISIBLE)
            } else {
                adContainer.setVisibility(View.GONE)
                bannerContainer!!.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Destroys any earlier Facebook banner, empties its container and adds a new 50-dp AdView with
     * its listener before loading. Its onError raises appFailed and tries Google.
     */
    private fun addBannerLoadingFB() {
        if (bannerAdView != null) {
            bannerAdView!!.destroy()
            bannerAdView = null
        }
        if (bannerContainer!!.getChildCount() > 0) {
            bannerContainer!!.removeAllViews()
        }
        bannerAdView =
            AdView(activity, Utils(activity).fbbanneradId(), AdSize.BANNER_HEIGHT_50)
        AdSettings.addTestDevice("fa3be27b-20b9-4d8d-9bf1-c9724a55c6fb")
        bannerContainer!!.addView(bannerAdView)
        bannerAdView!!.setAdListener(object : com.facebook.ads.AdListener {

            override fun onError(ad: Ad, error: AdError) {
                // Identity comparison ignores callbacks from a banner that has since been
                // replaced.
                if (ad === bannerAdView) {
                    findViewById<RelativeLayout>(R.id.adLAyout).setVisibility(View.VISIBLE)

                }
                appFailed += 1
                // Worked example, starting from Google with appFailed 0: Google fails (1) →
                // Facebook, Facebook fails (2) → Google, Google fails (3) → showHideF stops
                // because 3 > 2.
                showHideG()
            }

            override fun onAdLoaded(ad: Ad) {
                if (ad === bannerAdView) {
                    findViewById<RelativeLayout>(R.id.adLAyout).setVisibility(View.VISIBLE)
                }
            }

            override fun onAdClicked(ad: Ad) {
                ImageOverlayadview!!.setVisibility(View.VISIBLE)
                Utils(activity).setLastTimeBf()
            }

            override fun onLoggingImpression(ad: Ad) {

            }
        })

        bannerAdView!!.loadAd()
    }


    /**
     * Empties the Google container and adds a new banner AdView. The listener is attached right
     * after loadAd, on the same main-thread pass. A failure raises appFailed and hands over to
     * showHideF.
     */
    fun addBannerLoading() {
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews()
        }
        mAdView = com.google.android.gms.ads.AdView(activity)
        mAdView!!.setAdSize(com.google.android.gms.ads.AdSize.BANNER)
        mAdView!!.setAdUnitId(Utils(activity).googleBannerId())
        adContainer.addView(mAdView)
        val adRequest = AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .addTestDevice("9F1F7A0FEDFB9B3B9BC25CB4259E5B01")
            .build()
        mAdView!!.loadAd(adRequest)
        mAdView!!.setAdListener(object : com.google.android.gms.ads.AdListener() {
            override fun onAdFailedToLoad(i: Int) {
                super.onAdFailedToLoad(i)
                appFailed += 1
                findViewById<RelativeLayout>(R.id.adLAyout).setVisibility(View.VISIBLE)
                showHideF()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                findViewById<RelativeLayout>(R.id.adLAyout).setVisibility(View.VISIBLE)

            }

            // Called when a click takes the user out of the app: the overlay is shown and the time
            // is recorded through setLastTimeB.
            override fun onAdLeftApplication() {
                super.onAdLeftApplication()
                ImageOverlayadview!!.setVisibility(View.VISIBLE)
                Utils(activity).setLastTimeB()
            }
        })
    }

    /**
     * Assigned in initView. Every pager call before that would throw, because the property is
     * lateinit.
     */
    internal lateinit var viewPager: ViewPager2
    /**
     * Assigned in initView, then possibly replaced by the intent's list. getCategory and loadMore
     * append to it.
     */
    internal lateinit var videoList: ArrayList<ActionHelp>

    fun hideprogressbar() {

    }

    fun showProgressbar() {

    }

    override fun fragmentClicked() {

    }

    override fun launchViewVideoIntent(path: String) {

    }


}
