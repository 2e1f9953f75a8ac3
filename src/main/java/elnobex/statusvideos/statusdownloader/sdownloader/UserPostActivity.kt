/*
 * Shows one uploader's profile header and a paged, filterable list of their posts, and lets the
 * viewer follow that uploader and switch push notifications for them on or off. Opening the
 * screen, a swipe refresh or a new intent runs ProfileTask. It enqueues the encrypted profile
 * request and then calls loadFirstPage, whose getCategory clears the shared list and fetches page
 * 1 with the chip filter kept in Utils. The adapter's load-more hook raises index and calls
 * loadMore for each further page of 40. Every request body is JSON encrypted with Crypto, and
 * every reply is decrypted before it is parsed. Each request is stored in the one call field, so
 * the cancels in onRefresh and onStop reach only the latest request.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.CompoundButton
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
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.adapters.FBNativeAdAdapter
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.UserPostRedirectAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.utils.Utils

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_user_post.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own swipe-refresh listener and the notification switch's checked listener;
 * initView and setNotifySwitch register it.
 */
class UserPostActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set to this in onCreate and passed as the Context to Utils, Crypto, the API service and the
     * adapter; the !! uses below rely on onCreate having run.
     */
    internal var activity: AppCompatActivity? = null

    internal lateinit var cd: ConnectionDetector

    /**
     * The page number last asked for. loadFirstPage and onRefresh set it to 1, the load-more hook
     * raises it before loadMore, and loadMoreFailed lowers it again; loadMore's callbacks compare
     * their page with it to spot replies that no longer belong to the list.
     */
    internal var index = 1
    internal lateinit var sharedPreferences: SharedPreferences
    private var mainLinear: RelativeLayout? = null
    lateinit var topicToSubscribe: String
    private var interstitialAdFB: InterstitialAd? = null
    /**
     * Counts interstitial load errors for the life of the activity; onError reloads only while it
     * is at most 2, and nothing here resets it, so errors after the second are not retried.
     */
    private var appFailed = 0
    /**
     * Set by onStop when it cancels a first page still loading, which onRestart then asks again.
     */
    private var loadOnRestart = false

    /**
     * Filled from the follow reply's generalInfo; onCheckedChanged sends it as followerId when the
     * user flips the switch.
     */
    internal var userId: Int = 0
    /**
     * Decides the follow button's text and whether the notification row is visible.
     */
    var isFollow: Boolean = false

    lateinit var userName: String
    lateinit var userImage: String

    /**
     * Counts pages that came back with at least one post since the last reset. With
     * interstitialAdShowUpCount() at 3, the fourth such page tries to show the ad, and so does
     * every page after it until a dismissal sets the count back to 0.
     */
    internal var adShowUp = 0

    /**
     * Filled asynchronously by the listener in onCreate. While it is null, JSONObject.put removes
     * the "fcmToken" key, so follow and the profile request then go out without it.
     */
    var fcmToken: String? = null

    internal var nodata: TextView? = null


    internal lateinit var layoutManager: LinearLayoutManager

    internal lateinit var fbAdapter: FBNativeAdAdapter

    /**
     * Only the most recent request. Each new request overwrites this field, so an earlier request
     * that is still in flight can no longer be cancelled through it.
     */
    internal var call: Call<String>? = null

    internal var pref_name = Common.pref_name
    internal var llNodata: LinearLayoutCompat? = null
    private var mAPIService: ApiInterface? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var videoAdapter: UserPostRedirectAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_post)

        activity = this
        // The API service, cd and sharedPreferences all need the activity Context, so they are
        // built here before initView uses them.
        mAPIService = ApiUtils.getAPIService(activity)
        cd = ConnectionDetector(activity)
        sharedPreferences = getSharedPreferences(pref_name, Context.MODE_PRIVATE)
        // An interstitial is prepared only when Utils returns an ad id; onRestart and the ad
        // listener check the same condition before reloading.
        if (Utils(activity).fbadId() != null) {
            loadInterstitialFB()
        }

        // Nothing orders this listener before ProfileTask, which initView starts, so the first
        // profile request can still carry no fcmToken.
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                    override fun onComplete(task: Task<InstanceIdResult>) {
                        if (!task.isSuccessful) {
                            fcmToken = null
                            Log.e("sdsd", "getInstanceId failed", task.exception)
                            return
                        }
                        fcmToken = task.result?.token
                        Log.e("token---->", fcmToken)
                    }
                })
        // Views and the first load are set up only after the token request has been started.
        initView()
    }

    /**
     * Finishes the activity directly, and the toolbar's home item is routed here too.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun initView() {

        swipeRefreshLayout = findViewById(R.id.swpie)
        mainLinear = findViewById(R.id.mainLinear)
        recyclerView = findViewById(R.id.recycler_view)
        llNodata = findViewById(R.id.llNodata)
        nodata = findViewById(R.id.nodata)


        // videoList and recyclerView live in the companion object, so every instance of this
        // activity shares them and they outlive it. Each initView replaces the list and hands it
        // to a new adapter. Later steps clear and add to this same list rather than replacing it.
        videoList = ArrayList()
        // The adapter gets the shared list itself, not a copy, so the clear and add calls on
        // videoList change what it shows once it is notified.
        videoAdapter = UserPostRedirectAdapter(activity!!, videoList, 2)
        // Deferred with post so that the list is not changed while the RecyclerView is still
        // inside the scroll or bind that fired the hook. index is raised first, so loadMore
        // receives the new page and its staleness checks compare against that value.
        videoAdapter!!.setLoadMoreListener { recyclerView.post { index++; loadMore(index) } }
        recyclerView!!.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(activity)
        recyclerView!!.layoutManager = layoutManager
        recyclerView.adapter = videoAdapter

        swipeRefreshLayout!!.setOnRefreshListener(this)
        // Posted so that the refresh spinner is set once the layout is attached. ProfileTask then
        // loads the profile and, once its request is enqueued, page 1.
        swipeRefreshLayout!!.post {
            swipeRefreshLayout!!.isRefreshing = true
            ProfileTask().execute()
        }

        // Each new screen starts unfiltered; 0 is also the code a cleared chip selection sends.
        Utils(activity).setActionTypeCode(0)
        val chipGroup: ChipGroup = findViewById(R.id.chipGroup)
        // Chip labels map to action codes: Text 1, Image 2, Video 3, Gif 4, and no checked chip
        // gives 0. The match is on the displayed text against string resources, so a checked chip
        // whose label matches none of them changes nothing.
        chipGroup.setOnCheckedChangeListener { group, checkedId ->
            val chip: Chip? = group.findViewById<Chip>(checkedId)
            when {
                chip != null -> when {
                    chip.text.equals(resources.getString(R.string.Image)) -> filter(2)
                    chip.text.equals(resources.getString(R.string.Gif)) -> filter(4)
                    chip.text.equals(resources.getString(R.string.Video)) -> filter(3)
                    chip.text.equals(resources.getString(R.string.Text)) -> filter(1)
                }
                else -> filter(0)
            }
        }
        // Try again reloads only the posts, not the profile.
        btn_tryagain.setOnClickListener { loadFirstPage() }

        btn_follow.setOnClickListener(FollowClickListener(this))

    }

    /**
     * The code is stored in Utils rather than in a field because getCategory and loadMore both
     * read it back from there for every page.
     */
    fun filter(filterCode: Int) {
        Utils(activity).setActionTypeCode(filterCode)
        loadFirstPage()
    }

    /**
     * Paging restarts at page 1 so that the next load-more asks for page 2, whatever page the
     * previous list had reached.
     */
    fun loadFirstPage() {
        index = 1
        getCategory(index)
    }

    /**
     * The list is hidden while page 1 loads; onStop reads this GONE state to decide whether
     * onRestart must load again.
     */
    fun showProgressbar() {
        swipeRefreshLayout!!.isRefreshing = true
        recyclerView!!.visibility = View.GONE

    }

    fun hideprogressbar() {
        recyclerView!!.visibility = View.VISIBLE
        swipeRefreshLayout!!.isRefreshing = false
    }

    /**
     * The button is swapped for its spinner while a follow request is pending, so it cannot be
     * tapped again until the reply or failure restores it.
     */
    fun showProgressbarFollow() {
        btn_follow.visibility = View.GONE
        progress.visibility = View.VISIBLE
    }

    fun hideprogressbarFollow() {
        btn_follow.visibility = View.VISIBLE
        progress.visibility = View.GONE
    }

    /**
     * INVISIBLE rather than GONE, so the notification row keeps its space while its spinner shows.
     */
    fun showProgressbarNotify() {
        notification_layout_sub.visibility = View.INVISIBLE
        progressNotify.visibility = View.VISIBLE
    }

    fun hideprogressbarNotify() {
        notification_layout_sub.visibility = View.VISIBLE
        progressNotify.visibility = View.GONE
    }

    /**
     * Wrapped in runOnUiThread because it is called from ProfileTask, including from
     * doInBackground off the main thread.
     */
    fun showProgressbarProfile() {
        runOnUiThread {
            swipeRefreshLayout!!.isRefreshing = true
            follow_main_layout.visibility = View.GONE
        }


    }

    fun hideprogressbarProfile() {
        runOnUiThread {
            swipeRefreshLayout!!.isRefreshing = false
            follow_main_layout.visibility = View.VISIBLE
        }

    }


    /**
     * Only the notification switch is handled here; the new checked state is sent as the wanted
     * state for the profile's userId.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView!!.id == R.id.switch_notify) {
            requestPushNotification(userId, isChecked)
        }
    }

    /**
     * The listener is detached while the state is set from code. Otherwise setting isChecked would
     * fire onCheckedChanged, which calls requestPushNotification again, whose response sets the
     * switch again.
     */
    fun setNotifySwitch(status: Boolean) {
        switch_notify.setOnCheckedChangeListener(null)
        switch_notify.isChecked = status
        switch_notify.setOnCheckedChangeListener(this)
    }

    /**
     * Sends the viewer's stored id, the target id and the token. A successful reply refreshes the
     * header fields, and every other outcome (non-200, a failed call, a parse error) only restores
     * the button.
     */
    fun follow(userid: Int) {
        showProgressbarFollow()
        if (cd.isConnectingToInternet) {

            val jRequest = JSONObject()
            try {
                // The stored registration id must parse as an Int; toInt throws
                // NumberFormatException otherwise, which is not the JSONException caught below.
                // The same holds in each request builder of this activity.
                jRequest.put("userId", Utils(activity).getRegIdVdo().toInt())
                jRequest.put("followerId", userid)
                jRequest.put("fcmToken", fcmToken)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var body: RequestBody? = null
            try {
                // If encryption throws, body stays null and the call below is still made with it.
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Crypto.Encrypt(jRequest.toString(), activity))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            Log.e("ADFFFF", jRequest.toString())
            // Stored in call, so onRefresh or onStop cancel this request if it is still the latest
            // one.
            call = mAPIService!!.AddFollow(body)
            call!!.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    if (response.code() == 200) {
                        val jsonObject = response.body().toString()
                        try {
                            var jObj: JSONObject? = null
                            try {
                                // If decryption fails, jObj stays null, and the !! below then
                                // throws into the outer catch, which restores the button.
                                jObj = JSONObject(Crypto.Decrypt(jsonObject, activity))
                            } catch (ignored: Exception) {

                            }
                            // On success the profile fields and the follow button are refreshed
                            // from generalInfo. The notification state is then queried again for
                            // the returned userId.
                            if (jObj!!.getBoolean("status")) {
                                val jsonObjectNew = jObj.getJSONObject("generalInfo")
                                userName = jsonObjectNew.getString("userName")
                                userImage = jsonObjectNew.getString("userImage")
                                userId = jsonObjectNew.getInt("userId")
                                isFollow = jsonObjectNew.getBoolean("isFollow")
                                // The notification row is shown only while the viewer follows this
                                // user.
                                btn_follow.text = resources.getString(if (isFollow) R.string.following else R.string.follow)
                                notification_layout.visibility = if (isFollow) View.VISIBLE else View.GONE
                                // Called without a wanted state, so isNotificationOn is null and
                                // put drops that key from the request.
                                requestPushNotification(userId)

                            }
                            hideprogressbarFollow()
                        } catch (e: Exception) {
                            hideprogressbarFollow()
                        }

                    } else {
                        hideprogressbarFollow()
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    hideprogressbarFollow()
                }
            })
        } else {
            hideprogressbarFollow()
            showAlert_Dialog(activity, "", getString(R.string.internet_error))
        }
    }
    /**
     * Sends the viewer's id and the profile's id, and from the switch the wanted state; PushCallback
     * (un)subscribes the user's topic and sets the switch.
     */
    internal fun requestPushNotification(userid: Int, isNotificationOn: Boolean? = null) {
        showProgressbarNotify()
        if (cd.isConnectingToInternet) {

            val jRequest = JSONObject()
            try {
                jRequest.put("userId", Utils(activity).getRegIdVdo().toInt())
                jRequest.put("followerId", userid)
                // A null Boolean makes put remove the key, so the onCheckedChanged path sends true
                // or false and the follow path sends neither.
                jRequest.put("isNotificationOn", isNotificationOn)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var body: RequestBody? = null
            try {
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Crypto.Encrypt(jRequest.toString(), activity))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            Log.e("isPushNotification", jRequest.toString())
            call = mAPIService!!.followPushNotification(body)
            call!!.enqueue(PushCallback(this))
        } else {
            // Offline, the spinner is put back and a dialog reports the error; the switch keeps
            // whatever state the user gave it.
            hideprogressbarNotify()
            showAlert_Dialog(activity, "", getString(R.string.internet_error))
        }
    }

    /**
     * Clears the list and notifies the adapter before the request, so old posts disappear while
     * page one loads; the new list pages again, whatever ended the old one's paging.
     */
    private fun getCategory(page: Int) {
        showProgressbar()
        videoList.clear()
        videoAdapter!!.moreDataAvailable = true

        videoAdapter!!.notifyDataSetChanged()
        if (cd.isConnectingToInternet) {

            val jRequest = JSONObject()
            try {
                // tagId, categoryId and uploadedBy come from the current intent's extras, and each
                // is 0 when the extra is absent; onNewIntent replaces the intent, so these follow
                // the newest one.
                jRequest.put("tagId", intent.getIntExtra("tagId", 0))
                jRequest.put("categoryId", intent.getIntExtra("categoryId", 0))
                // The action type is the chip filter stored by filter or initView.
                jRequest.put("actionType", Utils(activity).getActionTypeCode().toInt())
                jRequest.put("languageId", Utils(activity).getlocalLanguageCode())
                jRequest.put("regId", Utils(activity).getRegIdVdo().toInt())
                jRequest.put("uploadedBy", intent.getIntExtra("uploadedBy", 0))
                jRequest.put("isRandom", false)
                jRequest.put("pageStart", page)
                // Fixed page size; loadMore sends the same value, so page n and page n+1 line up.
                jRequest.put("pageSize", 40)
                // A null value makes put remove the key, so groupId never reaches the server.
                jRequest.put("groupId", null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var body: RequestBody? = null
            try {
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Crypto.Encrypt(jRequest.toString(), activity))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.e("jRequest", jRequest.toString())
            call = mAPIService!!.filterInfo(body)
            call!!.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    if (response.code() == 200) {
                        val jsonObject = response.body().toString()
                        try {
                            var jObj: JSONObject? = null
                            try {
                                jObj = JSONObject(Crypto.Decrypt(jsonObject, activity))
                            } catch (ignored: Exception) {

                            }
                            // When status is false the list stays empty, and the hideprogressbar
                            // below shows that empty list without the no-data message.
                            if (jObj!!.getBoolean("status")) {
                                llNodata!!.visibility = View.GONE

                                val jsonObjectNew = jObj.getJSONArray("generalInformations")

                                // An empty first page turns paging off; only a non-empty page
                                // counts towards the interstitial.
                                if (jsonObjectNew.length() > 0) {
                                    adShowUp++
                                    Log.e("adShowUp->>>>>>>", adShowUp.toString())
                                    // showInterstitial shows the ad only if it has loaded;
                                    // otherwise the count stays above the threshold, and the next
                                    // non-empty page tries again.
                                    if (adShowUp > Utils(activity).interstitialAdShowUpCount()) {
                                        Log.e("PPPPPPPPPP", "☻♥?♣♠☺•◘☻♥?♣♠☺•◘○☻♥?♣♠☺•◘○○")
                                        showInterstitial()
                                    }
                                    // A missing or mistyped key in any post throws JSONException
                                    // into the catch below. Posts already added from this page
                                    // then stay in videoList, and the notify at the end is
                                    // skipped.
                                    for (i in 0 until jsonObjectNew.length()) {
                                        val jsonObject1 = jsonObjectNew.getJSONObject(i)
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
                                        val isComment = jsonObject1.getBoolean("isComment")
                                        val isLike = jsonObject1.getBoolean("isLike")
                                        val getCaption = jsonObject1.getString("caption")
                                        // Trimming with the predicate it <= ' ' strips spaces and
                                        // control characters from both ends of the caption.
                                        val caption = getCaption.trim { it <= ' ' }.toString()
                                        val isFollow = jsonObject1.getBoolean("isFollow")

                                        val tags = jsonObject1.getString("tags")

                                        val getTagList = ArrayList<Tags>()

                                        // tags come as "id,name;id,name;..."
                                        val getTagsName = tags.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()


                                        // Example: "3,Love;7, Sad;" splits on ";" into "3,Love",
                                        // "7, Sad" and "", and dropLastWhile removes the trailing
                                        // empty part, so the parse gives two tags: (3, "Love") and
                                        // (7, "Sad"). An empty tags string gives no tags. A pair
                                        // without a comma throws IndexOutOfBounds into the outer
                                        // catch. For "4,a,b" the name is just "a".
                                        for (i1 in getTagsName.indices) {
                                            val tags = Tags()
                                            tags.tagId = (getTagsName[i1].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim { it <= ' ' }).toInt()
                                            tags.setTagName(getTagsName[i1].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].trim { it <= ' ' })
                                            getTagList.add(tags)
                                        }
                                        // The "status" marker tells a post row apart from the
                                        // "load" placeholder row that loadMore adds.
                                        val actionHelp = ActionHelp("status")
                                        actionHelp.caption = caption
                                        actionHelp.id = id
                                        actionHelp.groupId = groupId
                                        actionHelp.action = action
                                        actionHelp.languageId = languageId
                                        actionHelp.uploadedBy = uploadedBy
                                        actionHelp.userName = userName
                                        actionHelp.userStatus = userStatus
                                        actionHelp.userImage = userImage
                                        actionHelp.data = data
                                        actionHelp.videoThumb = videoThumb
                                        actionHelp.like = like
                                        actionHelp.comment = comment
                                        actionHelp.share = share
                                        actionHelp.status = status
                                        actionHelp.isLike = isLike
                                        actionHelp.isCommentb = isComment
                                        actionHelp.isFollow = isFollow
                                        actionHelp.setTagList(getTagList)
                                        actionHelp.categoryId = jsonObject1.getInt("categoryId")
                                        actionHelp.categoryName = jsonObject1.getString("categoryName")
                                        videoList.add(actionHelp)
                                    }

                                } else {
                                    // Stays false until getCategory sets it back to true for a new
                                    // list.
                                    videoAdapter!!.moreDataAvailable = false
                                }
                            }
                            hideprogressbar()
                            // The pooled view holders are dropped before the adapter is told the
                            // new size.
                            recyclerView!!.recycledViewPool.clear()
                            videoAdapter!!.notifyDataChangedNew(videoList.size)

                        } catch (e: Exception) {
                            hideprogressbar()
                            e.printStackTrace()
                        }

                    } else {
                        hideprogressbar()
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    hideprogressbar()
                }
            })
        } else {
            // Offline, the list is hidden and the no-data area shows the internet error instead.
            hideprogressbar()
            recyclerView!!.visibility = View.GONE
            llNodata!!.visibility = View.VISIBLE
            nodata!!.text = getString(R.string.internet_error)
        }
    }

    fun loadMore(page: Int) {
        // This exact object is the marker that the callbacks below check by identity (===), so an
        // equal-looking row from another request does not pass their checks.
        val loadRow = ActionHelp("load")
        videoList.add(loadRow)
        videoAdapter!!.notifyItemInserted(videoList.size - 1)
        // Offline, loadMoreFailed removes the row just added, steps index back, turns paging off
        // and shows a toast.
        if (cd.isConnectingToInternet) {

            val jRequest = JSONObject()
            try {
                jRequest.put("tagId", intent.getIntExtra("tagId", 0))
                jRequest.put("categoryId", intent.getIntExtra("categoryId", 0))
                jRequest.put("actionType", Utils(activity).getActionTypeCode().toInt())
                jRequest.put("languageId", Utils(activity).getlocalLanguageCode())
                jRequest.put("regId", Utils(activity).getRegIdVdo().toInt())
                jRequest.put("uploadedBy", intent.getIntExtra("uploadedBy", 0))
                jRequest.put("isRandom", false)
                jRequest.put("pageStart", page)
                jRequest.put("pageSize", 40)
                jRequest.put("groupId", null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var body: RequestBody? = null
            try {
                // If encryption throws, body stays null and the call below is still made with it.
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Crypto.Encrypt(jRequest.toString(), activity))
            } catch (ignored: Exception) {
            }

            call = mAPIService!!.filterInfo(body)
            call!!.enqueue(object : Callback<String> {
                override fun onResponse(callback: Call<String>, response: Response<String>) {
                    // A filter, try again or refresh loads the list anew (index back at 1, this
                    // page's load row cleared): this page's reply then belongs to the list they
                    // cleared, and is dropped, even once the new list asks for its own next page.
                    if (page != index || videoList.lastOrNull() !== loadRow) return
                    // A non-200 reply for the current page ends it like a failure: paging is
                    // turned off until the list is loaded again.
                    if (response.code() == 200) {
                        val jsonObject = response.body()!!.toString()
                        try {
                            var jObj: JSONObject? = null
                            try {
                                jObj = JSONObject(Crypto.Decrypt(jsonObject, activity))
                            } catch (ignored: Exception) {

                            }
                            if (jObj!!.getBoolean("status")) {
                                // drop the "load" placeholder item
                                if (videoList.size > 0)
                                    // The check at the top of onResponse has already ensured that
                                    // the last item is this page's loadRow, so exactly the
                                    // placeholder is removed.
                                    videoList.removeAt(videoList.size - 1)

                                val jsonObjectNew = jObj.getJSONArray("generalInformations")
                                // An empty further page turns paging off, and the notify below
                                // just redraws the list without its placeholder.
                                if (jsonObjectNew.length() > 0) {
                                    adShowUp++
                                    Log.e("adShowUp->>>>>>>", adShowUp.toString())
                                    if (adShowUp > Utils(activity).interstitialAdShowUpCount()) {
                                        Log.e("PPPPPPPPPP", "☻♥?♣♠☺•◘☻♥?♣♠☺•◘○☻♥?♣♠☺•◘○○")
                                        showInterstitial()
                                    }
                                    for (i in 0 until jsonObjectNew.length()) {
                                        val jsonObject1 = jsonObjectNew.getJSONObject(i)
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
                                        val isComment = jsonObject1.getBoolean("isComment")
                                        val isLike = jsonObject1.getBoolean("isLike")
                                        val getCaption = jsonObject1.getString("caption")
                                        // trim() removes Unicode whitespace, while the first-page
                                        // parse removes characters up to ' '. The two can differ
                                        // for a caption that starts or ends with a no-break space.
                                        val caption = getCaption.trim()
                                        val isFollow = jsonObject1.getBoolean("isFollow")

                                        val tags = jsonObject1.getString("tags")

                                        val getTagList = ArrayList<Tags>()

                                        // tags come as "id,name;id,name;..."
                                        val getTagsName = tags.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                                        for (i1 in getTagsName.indices) {
                                            val tags = Tags()
                                            // As in the first-page parse, both parts are trimmed:
                                            // "5, Love" gives (5, "Love").
                                            tags.tagId = getTagsName[i1].split(",".toRegex())[0].trim().toInt()
                                            // A pair without a comma throws IndexOutOfBounds here,
                                            // and the empty catch below swallows it. The
                                            // placeholder is already gone at that point, and the
                                            // list is left without the notify.
                                            tags.setTagName(getTagsName[i1].split(",".toRegex())[1].trim())
                                            getTagList.add(tags)
                                        }
                                        val actionHelp = ActionHelp("status")
                                        actionHelp.caption = caption
                                        actionHelp.id = id
                                        actionHelp.groupId = groupId
                                        actionHelp.action = action
                                        actionHelp.languageId = languageId
                                        actionHelp.uploadedBy = uploadedBy
                                        actionHelp.userName = userName
                                        actionHelp.userStatus = userStatus
                                        actionHelp.userImage = userImage
                                        actionHelp.data = data
                                        actionHelp.videoThumb = videoThumb
                                        actionHelp.like = like
                                        actionHelp.comment = comment
                                        actionHelp.share = share
                                        actionHelp.status = status
                                        actionHelp.isLike = isLike
                                        actionHelp.isCommentb = isComment
                                        actionHelp.isFollow = isFollow
                                        actionHelp.setTagList(getTagList)
                                        actionHelp.categoryId = jsonObject1.getInt("categoryId")
                                        actionHelp.categoryName = jsonObject1.getString("categoryName")
                                        videoList.add(actionHelp)
                                    }

                                } else {
                                    videoAdapter!!.moreDataAvailable = false
                                }
                                // Runs only when status was true; the notify passes the new size,
                                // counting posts from every page loaded so far.
                                recyclerView.recycledViewPool.clear()
                                videoAdapter!!.notifyDataChangedNew(videoList.size)
                            }

                        } catch (ignored: Exception) {
                        }

                    } else {
                        loadMoreFailed(R.string.common_error)
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    // The same staleness check as in onResponse. For example, after onRefresh
                    // cancels page 3, index is back at 1 and the list has been cleared, so this
                    // cancelled reply changes nothing.
                    if (page == index && videoList.lastOrNull() === loadRow) {
                        // A cancel gives no message, so paging stays on and the same page is asked
                        // for again at the next scroll to the end.
                        loadMoreFailed(if (call.isCanceled) null else R.string.common_error)
                    }
                }
            })
        } else {
            loadMoreFailed(R.string.internet_error)
        }

    }

    /**
     * Ends a further page that did not come: its "load" row goes and index steps back to the last
     * page shown. A page cancelled by onStop is asked again at the next scroll to the end; a failed
     * one stops the paging until the list is loaded again, and message tells the user.
     */
    private fun loadMoreFailed(message: Int?) {
        // Every caller reaches this only while this page's loadRow is the last item: onResponse
        // and onFailure check it, and the offline branch has just added it.
        videoList.removeAt(videoList.size - 1)
        // Example: page 3 fails and index goes from 3 back to 2. The next load-more raises it to 3
        // again and asks for page 3 once more.
        index--
        if (message != null) {
            videoAdapter!!.moreDataAvailable = false
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        // The adapter is told the reduced size so that the placeholder row disappears.
        videoAdapter!!.notifyDataChangedNew(videoList.size)
    }

    /**
     * The background step only builds the request and enqueues it, and enqueue itself returns at
     * once. onPostExecute therefore starts loading page 1 without waiting for the profile reply.
     */
    inner class ProfileTask : AsyncTask<Int, Void, Boolean>() {
        /**
         * Returns the enclosing activity; the task itself is the object handed to
         * UserPostProfileCallback.
         */
        val host get() = this@UserPostActivity

        /**
         * Connectivity is read once, when the task is constructed on the calling thread, not when
         * doInBackground runs.
         */
        var isInternetPresent = cd.isConnectingToInternet

        override fun onPreExecute() {
            showProgressbarProfile()
        }

        override fun doInBackground(vararg params: Int?): Boolean? {

            if (isInternetPresent) {
                val jRequest = JSONObject()
                try {
                    jRequest.put("userId", Utils(activity).getRegIdVdo().toInt())
                    // The profile asked for is the intent's uploadedBy, the same id that the posts
                    // request filters by.
                    jRequest.put("followerId", intent.getIntExtra("uploadedBy", 0))
                    jRequest.put("fcmToken", fcmToken)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                var body: RequestBody? = null
                try {
                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Crypto.Encrypt(jRequest.toString(), activity))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Stored in call, but the page-1 request started from onPostExecute replaces it
                // right away, so the cancels in onRefresh or onStop then reach the posts request
                // instead.
                call = mAPIService!!.profile(body)
                call!!.enqueue(UserPostProfileCallback(this))
                // true tells onPostExecute to load page 1; the offline branch returns false, so no
                // posts are requested.
                return true
            } else {
                // hideprogressbarProfile already posts to the UI thread itself, so it can be called
                // from the background thread.
                hideprogressbarProfile()
                // views may only be touched on the UI thread
                runOnUiThread {
                    follow_main_layout.visibility = View.GONE
                    recyclerView!!.visibility = View.GONE
                    llNodata!!.visibility = View.VISIBLE
                    nodata!!.text = getString(R.string.internet_error)
                }
                return false
            }
        }

        override fun onPostExecute(result: Boolean) {
            if (result)
                loadFirstPage()
        }
    }

    /**
     * Builds an alert with only an okay button, which dismisses it; it is shown only while the
     * activity is not finishing, since a dialog cannot be shown on a window that is going away.
     */
    fun showAlert_Dialog(context: Context?, title: String, message: String) {
        val dialog = CommonDialog(activity!!,
                title,
                message,
                null,
                getString(R.string.okay),
                true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A touch outside does not close the dialog; only the okay button does.
        dialog.setCanceledOnTouchOutside(false)
        //click listener of Ok button
        dialog.setListener(object : CommonDialog.OnButtonClick {

            override fun onPositiveButtonClick() {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            override fun onNegativeButtonClick() {

            }
        })
        val window = dialog.window
        // Clears the window's own background so that only the dialog's layout is drawn.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!activity!!.isFinishing) {
            dialog.show()
        }
    }

    /**
     * Resets paging and the ad counter, cancels the latest call, then reloads the profile and,
     * after it, the first page.
     */
    override fun onRefresh() {
        index = 1
        adShowUp = 0
        // isExecuted is true once the call has been enqueued; cancelling a call that has already
        // finished has no effect.
        if (call != null) {
            if (call!!.isExecuted) {
                call!!.cancel()
            }
        }
        ProfileTask().execute()
    }

    /**
     * Cancels only the latest request and destroys the current interstitial. onRestart loads the
     * interstitial again, and the profile and first page if the first page was still loading: the
     * list is hidden with no error shown (the profile's reply may have stopped the spinner).
     */
    override fun onStop() {
        super.onStop()
        // Read before the cancel below. A hidden list with no error shown means getCategory's
        // spinner has not been cleared by a reply yet. Example: the user leaves mid first page,
        // the flag becomes true, and onRestart runs ProfileTask again.
        loadOnRestart = recyclerView.visibility == View.GONE && llNodata!!.visibility != View.VISIBLE
        if (call != null) {
            if (call!!.isExecuted) {
                call!!.cancel()
            }
        }
        // The ad count starts over after every stop.
        adShowUp = 0
        if (interstitialAdFB != null) {
            interstitialAdFB!!.destroy()
        }
    }

    override fun onRestart() {
        super.onRestart()
        if (Utils(activity).fbadId() != null) {
            loadInterstitialFB()
        }
        // A screen whose first page had finished keeps its list as it was, with no reload.
        if (loadOnRestart) ProfileTask().execute()
    }

    override fun onDestroy() {
        // The ad is released before super.onDestroy tears the activity down.
        adShowUp = 0
        if (interstitialAdFB != null) {
            interstitialAdFB!!.destroy()
        }
        super.onDestroy()
    }

    /** Reopened for another user (REORDER_TO_FRONT): that user's profile, then posts. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, intent would still return the original extras, and ProfileTask and
        // getCategory would load the previous user.
        setIntent(intent)
        ProfileTask().execute()
    }

    override fun onResume() {
        super.onResume()
        // A position kept in Utils, with -1 meaning none. The row at that position is rebound, and
        // the marker is set back to -1 so the rebind happens only once; it is skipped while the
        // list is empty.
        if (!videoList.isEmpty() && Utils(activity).lastLikePositionUserPostActivity != -1) {
            videoAdapter!!.notifyItemChanged(Utils(activity).lastLikePositionUserPostActivity)
            videoAdapter!!.notifyItemRangeChanged(Utils(activity).lastLikePositionUserPostActivity, 1)
            Utils(activity).lastLikePositionUserPostActivity = -1
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow behaves like back and finishes the activity.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each call builds a new InterstitialAd for the id from Utils and starts loading it. The
     * listener below reloads after a dismissal and after each of the first two errors.
     */
    internal fun loadInterstitialFB() {
        Log.e("loadInterstitialFB", "yes")
        interstitialAdFB = InterstitialAd(activity, Utils(activity).fbadId())

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH")
        interstitialAdFB!!.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
            }

            override fun onInterstitialDismissed(ad: Ad) {
                Log.e("DIsmiss", "yes")
                // Resetting the count means the next ad waits for the threshold of non-empty pages
                // again.
                adShowUp = 0
                // A fresh ad is loaded after each one is dismissed, ready for the next time the
                // threshold is passed.
                if (Utils(activity).fbadId() != null) {
                    loadInterstitialFB()
                }
            }

            override fun onError(ad: Ad, adError: AdError) {
                appFailed += 1
                // With appFailed counting the first and second errors as 1 and 2, those two are
                // retried; from the third error on, loading stops.
                if (appFailed <= 2) {
                    if (Utils(activity).fbadId() != null) {
                        loadInterstitialFB()
                    }
                }
            }

            override fun onAdLoaded(ad: Ad) {

            }

            override fun onAdClicked(ad: Ad) {
                Utils(activity).setLastTimef()
            }

            override fun onLoggingImpression(ad: Ad) {

            }
        })
        interstitialAdFB!!.loadAd()
    }

    /**
     * Shows nothing while the ad is still loading or has failed; adShowUp is not reset in that
     * case, so later pages keep trying.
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
         * Shared by every instance and replaced in each initView. The adapter holds this same
         * list, so it must be mutated in place to stay in step with the adapter.
         */
        internal var videoList = ArrayList<Any>()
        /**
         * Holds the view of the most recently created instance; touching it before any initView
         * has run throws UninitializedPropertyAccessException.
         */
        internal lateinit var recyclerView: RecyclerView

    }
}
