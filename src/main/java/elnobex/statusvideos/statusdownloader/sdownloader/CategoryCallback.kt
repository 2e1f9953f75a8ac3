/*
 * Turns the encrypted reply to a first-page request into list rows and shows them. onResponse
 * decrypts the body and reads each entry of "generalInformations" into an ActionHelp. Each one
 * goes into the companion videoList, which getCategory has just cleared. It then builds a new
 * layout manager and NEWFilterAllVideoAdapter on the activity, wraps the adapter in
 * FBNativeAdAdapter when a native ad id exists, and attaches one of two load-more listeners that
 * lead back to the activity's loadMore. The success and error paths end in hideprogressbar, and
 * the error paths replace the list with the llNodata panel and a message in nodata.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.adapters.FBNativeAdAdapter
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.sdownloader.OtherCategoryActivity.Companion.videoList
import elnobex.statusvideos.statusdownloader.sdownloader.OtherCategoryActivity.Companion.recyclerView
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.NEWFilterAllVideoAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags
import elnobex.statusvideos.statusdownloader.utils.Utils

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the first page for OtherCategoryActivity. It fills the shared videoList, swaps in a
 * new adapter, wires paging and toggles the no-data view. The load-more listeners reach the
 * activity through it.
 */
internal class CategoryCallback(internal var activity: OtherCategoryActivity) :
    Callback<String> {

    override fun onResponse(call: Call<String>, res: Response<String>) {
        // Nothing happens when the activity's activity field is unset; onCreate sets it to the
        // activity itself.
        if (activity.activity != null) {
            // Only status 200 is parsed; 404 and every other code are handled in the branches
            // further down.
            if (res.code() == 200) {
                val body = res.body()!!.toString()
                try {
                    var `object`: JSONObject? = null
                    try {
                        // The body is an encrypted string. If decryption or JSON parsing throws,
                        // object stays null and the !! below throws, which the outer catch turns
                        // into only hiding the progress bar.
                        `object` = JSONObject(Crypto.Decrypt(body, activity.activity))
                    } catch (ignored: Exception) {
                    }

                    // A false "status" flag means no results, so the list is hidden and the
                    // no-data panel shown.
                    if (`object`!!.getBoolean("status")) {
                        val jsonArray = `object`.getJSONArray("generalInformations")
                        try {
                            // getCategory cleared videoList, so after this loop it holds only
                            // this page.
                            for (i in 0 until jsonArray.length()) {
                                val objects = jsonArray.getJSONObject(i)
                                // Each field is read with a strict getter, so a missing or
                                // mistyped key throws JSONException. The inner catch then only
                                // hides the progress bar, and no new adapter is attached for the
                                // rows read so far.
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
                                // Worked example: "3,Love;7,Sad;" splits into "3,Love", "7,Sad"
                                // and a trailing empty string that dropLastWhile removes, giving
                                // tags (3, Love) and (7, Sad). An empty tags string gives no tags.
                                // A part without a comma, or with a non-numeric id, throws, and
                                // the outer catch handles it.
                                val tagList = ArrayList<Tags>()
                                for (i1 in tagsName.indices) {
                                    val tags = Tags()
                                    tags.tagId = Integer.parseInt(
                                        tagsName[i1]
                                            .split(",".toRegex())[0]
                                    )
                                    tags.tagName = tagsName[i1]
                                        .split(",".toRegex())[1]
                                    tagList.add(tags)
                                }
                                // Rows built from server data carry "status", unlike the "load"
                                // row that loadMore appends while a page is loading.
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
                                // Rows go into the shared list without any adapter notification;
                                // the new adapter is attached after the loop.
                                videoList!!.add(actionHelp)
                            }
                            if (!videoList!!.isEmpty()) {

                                // Shows the list and hides a no-data panel left over from an
                                // earlier error.
                                recyclerView!!.visibility = View.VISIBLE
                                activity.llNodata!!.visibility = View.GONE

                                activity.apply {
                                    // A fresh layout manager and adapter are built on every first
                                    // page, replacing the ones from initView. They wrap the same
                                    // shared videoList. Item animations are off and up to 50
                                    // views are cached.
                                    layoutManager = LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false)
                                    // This is the same view as the companion recyclerView, which
                                    // initView looked up by the same id.
                                    findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
                                    findViewById<RecyclerView>(R.id.recycler_view).setItemViewCacheSize(50)
                                    findViewById<RecyclerView>(R.id.recycler_view).setItemAnimator(null)
                                    // Replaces the adapter from initView, with the same arguments.
                                    // The activity's videoAdapter now points to this one, so
                                    // loadMore and onResume notify it.
                                    videoAdapter = NEWFilterAllVideoAdapter(
                                            this.activity!!,
                                            videoList!!,
                                            1,
                                            categoryArray)

                                }

                                // With a native ad id, the RecyclerView gets the FBNativeAdAdapter
                                // wrapper around videoAdapter. Without one, it gets videoAdapter
                                // itself, with setHasFixedSize.
                                if (Utils(activity.activity!!)
                                        .fbnadId() != null
                                ) {
                                    activity.fbAdapter = FBNativeAdAdapter.Builder
                                        .with(Utils(activity.activity!!)
                                            .fbnadId(), activity.videoAdapter)
                                        .forceReloadAdOnBind(false)
                                        .build()

                                    // In both branches the listener goes on the inner
                                    // videoAdapter, not on the wrapper. When it fires, it posts an
                                    // index increment and a loadMore call to the activity.
                                    activity.videoAdapter!!.setLoadMoreListener(CategoryLoadMoreListener(this))

                                    recyclerView!!.adapter = activity.fbAdapter
                                    // Drops any pooled view holders, which may have been built for
                                    // the replaced adapter, so the new adapter starts without
                                    // them.
                                    recyclerView!!.recycledViewPool.clear()
                                    activity.videoAdapter!!.notifyDataChanged()
                                } else {

                                    // Acts like CategoryLoadMoreListener and also writes a log
                                    // line on each call.
                                    activity.videoAdapter!!.setLoadMoreListener(CategoryLoadMoreLogListener(this))

                                    recyclerView!!.setHasFixedSize(true)
                                    recyclerView!!.adapter = activity.videoAdapter
                                    recyclerView!!.recycledViewPool.clear()
                                    activity.videoAdapter!!.notifyDataChanged()
                                }
                                // Stops the refresh spinner; hideprogressbar also sets the list
                                // visible.
                                activity.hideprogressbar()
                            } else {
                                recyclerView!!.visibility = View.GONE
                                activity.llNodata!!.visibility = View.VISIBLE
                                activity.hideprogressbar()
                            }
                        } catch (ignored: JSONException) {
                            activity.hideprogressbar()
                        }

                    } else {
                        recyclerView!!.visibility = View.GONE
                        activity.llNodata!!.visibility = View.VISIBLE
                        activity.hideprogressbar()
                    }
                } catch (ignored: Exception) {
                    activity.hideprogressbar()
                }

            } else if (res.code() == 404) {
                // hideprogressbar makes the list visible, so it has to run before the list is
                // hidden again on the next line.
                activity.hideprogressbar()
                recyclerView!!.visibility = View.GONE
                activity.llNodata!!.visibility = View.VISIBLE
                activity.nodata!!.text = activity.getString(R.string.common_error)
            } else {
                activity.hideprogressbar()
                try {
                    // For other codes, the error body is read as JSON and its "message" is shown.
                    // A missing body or one that is not JSON falls through to the common_error
                    // text in the catches below.
                    val jsonObject = JSONObject(res.errorBody()!!.string())
                    recyclerView!!.visibility = View.GONE
                    activity.llNodata!!.visibility = View.VISIBLE
                    activity.nodata!!.text = jsonObject.getString("message")
                } catch (e: JSONException) {
                    recyclerView!!.visibility = View.GONE
                    activity.llNodata!!.visibility = View.VISIBLE
                    activity.nodata!!.text = activity.getString(R.string.common_error)
                } catch (e: Exception) {
                    recyclerView!!.visibility = View.GONE
                    activity.llNodata!!.visibility = View.VISIBLE
                    activity.nodata!!.text = activity.getString(R.string.common_error)
                }

            }
        }
    }

    /**
     * Retrofit calls this when the request did not complete, including when the call was
     * cancelled; the no-data panel then shows common_error.
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        activity.hideprogressbar()
        recyclerView!!.visibility = View.GONE
        activity.llNodata!!.visibility = View.VISIBLE
        activity.nodata!!.text = activity.getString(R.string.common_error)
    }
}
