/*
 * Loads video posts page by page through an encrypted filter request and appends them to one list
 * that the adapter also reads. onCreateView resets that list and the page counter, builds the
 * adapter over it and fetches page 1. The adapter's load-more callback then advances the counter
 * and fetches the next page. Each reply appends its items, stops paging after an empty page and
 * toggles the empty-state text. Any decrypt or parse failure goes through onFailure, which stops
 * paging and shows a retry message.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.NEWFilterAllVideoAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags
import elnobex.statusvideos.statusdownloader.utils.Utils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The "Mix videos" tab: the video posts (actionType 3) of every category in the user's language,
 * from the same POST v4/generalInfo/find as the popular feed, in pages of 40 loaded as the list
 * reaches its end.
 */
class TabAllVideoFragment : Fragment() {
    /**
     * Passed by reference to the adapter, so appending here and then notifying is how new rows
     * appear.
     */
    private val list = ArrayList<Any>()
    private lateinit var videoAdapter: NEWFilterAllVideoAdapter
    private lateinit var nodata: TextView
    /**
     * The last page requested, counted from 1.
     */
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_all_video, container, false)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        nodata = rootView.findViewById(R.id.nodata)
        // A recreated view starts again from page 1, so old rows are cleared to keep them from
        // being appended twice.
        list.clear()
        page = 1
        videoAdapter = NEWFilterAllVideoAdapter(requireActivity(), list, 0, null)
        videoAdapter.setLoadMoreListener(object : NEWFilterAllVideoAdapter.OnLoadMoreListener {
            override fun onLoadMore() {
                // post moves the fetch out of the adapter's bind or scroll pass. ++page advances
                // before the call, so pages go 2, 3 and on, and a failed page is not stepped back.
                recyclerView.post { load(++page) }
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = videoAdapter
        load(page)
        return rootView
    }

    private fun load(pageStart: Int) {
        val params = JSONObject()
        params.put("tagId", 0)
        params.put("categoryId", 0)
        params.put("actionType", 3)
        params.put("languageId", Utils(activity).getlocalLanguageCode())
        // Falls back to 0 when regIdVdo is null.
        params.put("regId", Utils(activity).regIdVdo ?: 0)
        params.put("uploadedBy", 0)
        // With pageStart 2 and pageSize 40, the request covers the second block of 40 items.
        params.put("pageStart", pageStart)
        params.put("pageSize", 40)
        params.put("isPremium", true)
        // The JSON text is encrypted first, and the ciphertext is sent as the body under a JSON
        // content type.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Crypto.Encrypt(params.toString(), activity))
        ApiUtils.getAPIService(activity).filterInfo(body).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (activity == null) return
                try {
                    // The status flag is not checked here. A missing generalInformations array
                    // throws and is handled as a failure.
                    val items = JSONObject(Crypto.Decrypt(response.body(), activity)).getJSONArray("generalInformations")
                    for (i in 0 until items.length()) list.add(actionHelp(items.getJSONObject(i)))
                    // An empty page switches off further load-more calls, and a non-empty one
                    // keeps them on.
                    videoAdapter.setMoreDataAvailable(items.length() > 0)
                    videoAdapter.notifyDataChanged()
                    nodata.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                } catch (e: Exception) {
                    onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                if (activity == null) return
                // Paging stays off in this view, and only a new onCreateView restarts from page 1.
                // If rows already exist, the retry text stays hidden.
                videoAdapter.setMoreDataAvailable(false)
                nodata.text = getString(R.string.check_internet_try_later)
                nodata.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    /** One post of the answer, read as TabPopularFeedFragment reads it. */
    private fun actionHelp(json: JSONObject) = ActionHelp("status").apply {
        id = json.getInt("id")
        groupId = json.getInt("groupId")
        action = json.getInt("actionType")
        languageId = json.getInt("languageId")
        uploadedBy = json.getInt("uploadedBy")
        userName = json.getString("userName")
        userStatus = json.getString("userStatus")
        userImage = json.getString("userImage")
        data = json.getString("data")
        videoThumb = json.getString("thumb")
        like = json.getInt("like")
        comment = json.getInt("comment")
        share = json.getInt("share")
        setStatus(json.getBoolean("status"))
        isLike = json.getBoolean("isLike")
        setCommentb(json.getBoolean("isComment"))
        caption = json.getString("caption").trim()
        isFollow = json.getBoolean("isFollow")
        categoryId = json.getInt("categoryId")
        categoryName = json.getString("categoryName")
        // Tags arrive as "id,name" pairs joined by ';', and empty pieces are skipped, so "3,Love;"
        // gives one tag. An entry with no comma or a non-numeric id throws, and the whole page
        // then fails.
        tagList = ArrayList(json.getString("tags").split(";").filter { it.isNotEmpty() }.map {
            Tags().apply { tagId = it.split(",")[0].toInt(); tagName = it.split(",")[1] }
        })
    }

    companion object {
        fun newInstance() = TabAllVideoFragment()
    }
}
