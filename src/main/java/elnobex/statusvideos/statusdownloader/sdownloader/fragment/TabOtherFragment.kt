/*
 * Loads a list of tag categories from the API for the device's local language and shows it in a
 * vertical RecyclerView through TabOtherAdapter, or shows a no-data panel with a message instead.
 * Each load runs through getCategory. It hides the main container, sends the request, and on a 200
 * decrypts and parses the body into TagResponse. Every finished outcome clears the swipe spinner
 * and shows the container again. The request is kept in a field so that swipe refresh, onStop and
 * onDetach can cancel it.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.TabOtherAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.uploaddata.TagResponse
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.utils.Utils

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements SwipeRefreshLayout.OnRefreshListener, so a pull-down gesture calls onRefresh on this
 * fragment.
 */
class TabOtherFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    internal lateinit var rootView: View
    internal lateinit var recycler_view: RecyclerView
    private var layoutManager: RecyclerView.LayoutManager? = null

    private var nodata: TextView? = null
    private var llNodata: LinearLayoutCompat? = null

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    internal lateinit var cd: ConnectionDetector
    protected lateinit var handler: Handler
    internal lateinit var sharedpreferences: SharedPreferences
    internal var pref_name = Common.pref_name

    /**
     * Cleared at the start of every load, then replaced (not appended to) by the server's list,
     * which is the same list handed to the adapter.
     */
    internal var getdata: ArrayList<TagResponse.UploadTagCategories> = ArrayList()

    private var mAPIService: ApiInterface? = null
    /**
     * Holds the most recent request so the lifecycle and refresh methods can cancel it.
     */
    internal var call: Call<String>? = null
    private var tabOtherAdapter: TabOtherAdapter? = null
    /**
     * Hidden by disableView while a load runs and shown again by enableView once any outcome has
     * been handled.
     */
    internal lateinit var mainLinear: RelativeLayout
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_tab_other, container, false)

        sharedpreferences = activity!!.getSharedPreferences(pref_name, Context.MODE_PRIVATE)
        mAPIService = ApiUtils.getAPIService(activity)
        cd = ConnectionDetector(activity)
        handler = Handler()

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout)
        mainLinear = rootView.findViewById(R.id.mainLinear)
        recycler_view = rootView.findViewById(R.id.recycler_view)
        llNodata = rootView.findViewById(R.id.llNodata)
        nodata = rootView.findViewById(R.id.nodata)
        swipeRefreshLayout!!.setOnRefreshListener(this)
    // Posting defers the first load until the layout has been attached, so the spinner is visible
    // during the initial fetch.
    swipeRefreshLayout!!.post {
            swipeRefreshLayout!!.isRefreshing = true
            getCategory()
        }

        // The retry button calls getCategory directly and does not cancel a request that may still
        // be running.
        rootView.findViewById<TextView>(R.id.btn_tryagain).setOnClickListener {
            getCategory()
        }
        // The container starts hidden, so nothing shows until the first load reports an outcome.
        disableView()
        return rootView
    }

    /**
     * Each path below ends with either the list visible or llNodata visible. All of them except a
     * null activity also turn the spinner off and call enableView.
     */
    private fun getCategory() {
        swipeRefreshLayout!!.isRefreshing = true
        getdata.clear()
        // When offline, no request is made and the panel shows the check-internet message at once.
        if (cd.isConnectingToInternet()) {
            disableView()
            // The language code is read through Utils, which needs a non-null activity.
            if (activity != null) {

                call = mAPIService!!.HashCateLang(
                    Utils(activity!!).getlocalLanguageCode()
                )
                call!!.enqueue(object : Callback<String> {
                    override fun onResponse(
                        call: Call<String>,
                        response: Response<String>
                    ) {
                        // The callback can arrive after the fragment has been detached, and then
                        // it skips every view update.
                        if (!isDetached) {

                        if (response.code() == 200) {
                            val body = response.body()
                            try {
                                // The 200 body is passed through Crypto.Decrypt before Gson parses
                                // it into TagResponse.
                                val response = Gson().fromJson<TagResponse>(
                                    Crypto.Decrypt(
                                        body,
                                        activity
                                    ), TagResponse::class.java
                                )
                                // A false status shows the panel but leaves the nodata text
                                // unchanged from its last value.
                                if (response.status) {

                                    getdata = response.uploadTagCategories
                                    // An empty list counts as no data, so the panel is shown and
                                    // no adapter is set.
                                    if (getdata.isEmpty()) {
                                        recycler_view.visibility = View.GONE
                                        llNodata!!.visibility = View.VISIBLE
                                    } else {
                                        recycler_view.visibility = View.VISIBLE
                                        llNodata!!.visibility = View.GONE
                                        // A new adapter and layout manager are built on every
                                        // successful load, replacing the previous ones.
                                        tabOtherAdapter = TabOtherAdapter(activity!!,getdata)
                                        val manager = LinearLayoutManager(activity)
                                        // Keeps up to 50 off-screen item views cached, and turns
                                        // off item animations.
                                        recycler_view.setItemViewCacheSize(50)
                                        recycler_view.setItemAnimator(null)
                                        recycler_view.setHasFixedSize(true)
                                        recycler_view.setLayoutManager(manager)
                                        recycler_view.setAdapter(tabOtherAdapter)
                                    }
                                } else {
                                    recycler_view.visibility = View.GONE
                                    llNodata!!.visibility = View.VISIBLE
                                }
                            } catch (e: Exception) {
                                recycler_view.visibility = View.GONE
                                llNodata!!.visibility = View.VISIBLE
                                nodata!!.text = e.message
                            }

                            // These run after the try/catch, so every 200 outcome ends the loading
                            // state.
                            swipeRefreshLayout!!.isRefreshing = false
                            enableView()
                        } else if (response.code() == 404) {
                            swipeRefreshLayout!!.isRefreshing = false
                            enableView()
                            recycler_view.visibility = View.GONE
                            llNodata!!.visibility = View.VISIBLE
                            nodata!!.text = getString(R.string.check_internet_try_later)
                        } else {
                            swipeRefreshLayout!!.isRefreshing = false
                            enableView()
                            try {
                                // Whether the error body parses as JSON or throws, all three
                                // branches show the same message.
                                JSONObject(response.errorBody()!!.string())
                                recycler_view.visibility = View.GONE
                                llNodata!!.visibility = View.VISIBLE
                                nodata!!.text = getString(R.string.check_internet_try_later)
                            } catch (e: JSONException) {
                                recycler_view.visibility = View.GONE
                                llNodata!!.visibility = View.VISIBLE
                                nodata!!.text = getString(R.string.check_internet_try_later)
                            } catch (e: Exception) {
                                recycler_view.visibility = View.GONE
                                llNodata!!.visibility = View.VISIBLE
                                nodata!!.text = getString(R.string.check_internet_try_later)
                            }
                        }
                        }
                    }

                    override fun onFailure(
                        call: Call<String>,
                        t: Throwable
                    ) {
                        // getString needs the fragment to be attached, so the failure UI is
                        // updated only while an activity is present.
                        if (activity != null) {
                            swipeRefreshLayout!!.isRefreshing = false
                            enableView()
                            recycler_view.visibility = View.GONE
                            llNodata!!.visibility = View.VISIBLE
                            nodata!!.text = getString(R.string.check_internet_try_later)
                        }
                    }
                })
            }
        } else {
            swipeRefreshLayout!!.isRefreshing = false
            enableView()
            recycler_view.visibility = View.GONE
            llNodata!!.visibility = View.VISIBLE
            nodata!!.text = getString(R.string.check_internet_try_later)
        }
    }

    /**
     * Only a call that has already been enqueued can be in flight, so isExecuted guards the cancel
     * before a fresh load starts.
     */
    override fun onRefresh() {
        if (call != null) {
            if (call!!.isExecuted) {
                call!!.cancel()
            }
        }
        getCategory()
    }

    /**
     * Hides the whole content container while a load is pending.
     */
    fun disableView() {
        mainLinear.visibility = View.GONE
    }

    fun enableView() {
        mainLinear.visibility = View.VISIBLE
    }

    /**
     * Cancelling here keeps a late response from reaching a fragment that no longer has an
     * activity.
     */
    override fun onDetach() {
        super.onDetach()
        if (call != null) {
            if (call!!.isExecuted) {
                call!!.cancel()
            }
        }
    }

    /**
     * Leaving the screen also cancels the request. A new load starts only from onCreateView, a
     * swipe, or the retry button.
     */
    override fun onStop() {
        super.onStop()
        if (call != null) {
            if (call!!.isExecuted) {
                call!!.cancel()
            }
        }
    }

    companion object {
        /**
         * Takes no arguments and sets no Bundle, so the fragment depends only on the language code
         * and the network.
         */
        fun newInstance(): TabOtherFragment {
            return TabOtherFragment()
        }
    }
}
