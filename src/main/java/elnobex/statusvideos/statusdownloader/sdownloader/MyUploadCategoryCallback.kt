/*
 * Handles each page reply from the upload list request: the body is decrypted with Crypto.Decrypt
 * and parsed, and every entry of generalInformations becomes an ActionHelp with its Tags. State is
 * shared through MyUploadActivity's static videoList, recyclerView and llNodata, plus the
 * activity's videoAdapter, fbAdapter and index. The first page with rows builds the adapter,
 * wrapped in FBNativeAdAdapter when a native ad id exists, and installs a load-more listener that
 * bumps index and calls loadMore, whose reply comes back here. Non-200 codes and transport
 * failures switch to the no-data view, with the server's error message when one parses.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.adapters.FBNativeAdAdapter
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.MyUploadRedirectAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags
import elnobex.statusvideos.statusdownloader.utils.Utils
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for the upload list. It appends each item to the shared
 * MyUploadActivity.videoList and then shows either the list or the no-data view.
 */
class MyUploadCategoryCallback(internal val activity: MyUploadActivity) : Callback<String>{

    override fun onResponse(callback: Call<String>, response: Response<String>) {
        // When the activity's activity reference is null, the reply is dropped entirely, without
        // hiding the progress bar or changing any view.
        if (activity.activity == null) return


        // Only code 200 counts as success; any other 2xx code reaches the last branch, where
        // errorBody() is null, so the !! throws and the generic catch shows common_error.
        if (response.code() == 200) {
            val body = response.body()!!.toString()
            try {
                var jsonObject: JSONObject? = null
                try {
                    // Decrypt and parse failures are swallowed here, so jsonObject stays null.
                    jsonObject = JSONObject(Crypto.Decrypt(body, activity.activity))
                } catch (e: Exception) {
                }

                // A missing or mistyped key, or a reply that did not decrypt or parse, lands in the
                // catch below, which only hides the progress bar and leaves the views as they were.
                if (jsonObject!!.getBoolean("status")) {
                    val generalInformations = jsonObject.getJSONArray("generalInformations")

                    // Entries are appended one by one, so if entry 3 of 10 lacks a key, entries 0
                    // to 2 stay in videoList and the rest are skipped.
                    for (i in 0 until generalInformations.length()) {
                        val jsonObject1 = generalInformations.getJSONObject(i)
                        val actionid = jsonObject1.getInt("id")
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
                        val tags = jsonObject1.getString("tags")

                        // tags come as "id,name;id,name;..."
                        val tagArrayList = java.util.ArrayList<Tags>()
                        // Splitting on semicolons and dropping trailing empty pieces turns
                        // "3,Love;7,Funny;" into two pairs, and an empty tags string into none.
                        val datas = tags.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (index in datas.indices) {
                            val tag = Tags()
                            // For "3,Love" this gives tagId 3 and tagName "Love"; text after a
                            // second comma is dropped, while a piece without a comma or with a
                            // non-numeric id throws and is caught by the outer handler.
                            tag.tagId = datas[index].split(",".toRegex())[0].toInt()
                            tag.tagName = datas[index].split(",".toRegex())[1]
                            tagArrayList.add(tag)
                        }

                        // Some JSON keys are stored under other names: actionType goes to action,
                        // thumb to videoThumb and isComment to commentb.
                        val actionholder = ActionHelp("status")
                        actionholder.caption = caption
                        actionholder.id = actionid
                        actionholder.groupId = groupId
                        actionholder.action = actionType
                        actionholder.languageId = languageId
                        actionholder.uploadedBy = uploadedBy
                        actionholder.userName = userName
                        actionholder.userStatus = userStatus
                        actionholder.userImage = userImage
                        actionholder.data = data
                        actionholder.videoThumb = thumb
                        actionholder.like = like
                        actionholder.comment = comment
                        actionholder.share = share
                        actionholder.status = status
                        actionholder.isLike = isLike
                        actionholder.commentb = isComment
                        actionholder.tagList = tagArrayList
                        // categoryId and categoryName are read straight from the entry, so if
                        // either is missing the loop also stops through the outer catch.
                        actionholder.categoryId = jsonObject1.getInt("categoryId")
                        actionholder.categoryName = jsonObject1.getString("categoryName")

                        MyUploadActivity.videoList.add(actionholder)

                    }
                    // This checks the whole accumulated list, not just this page, so a later page
                    // with no rows keeps the list shown.
                    if (!MyUploadActivity.videoList.isEmpty()) {
                        MyUploadActivity.recyclerView!!.visibility = View.VISIBLE
                        MyUploadActivity.llNodata!!.visibility = View.GONE

                        // The layout manager and adapter are built on the first page; a later page
                        // only adds its rows to the list they show, and hideprogressbar redraws it.
                        if (activity.videoAdapter == null) {
                            activity.layoutManager = LinearLayoutManager(activity.activity)
                            activity.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = activity.layoutManager
                            // Up to 50 off-screen item views are kept bound, and with no item
                            // animator, change notifications redraw rows without animation.
                            activity.findViewById<RecyclerView>(R.id.recycler_view).setItemViewCacheSize(50)
                            activity.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator = null

                            activity.videoAdapter = MyUploadRedirectAdapter(activity.activity!!, MyUploadActivity.videoList, 5)
                            // A non-null native ad id selects the path where the recycler shows
                            // fbAdapter wrapping videoAdapter; the load-more listener still goes
                            // on the inner videoAdapter.
                            if (Utils(activity.activity!!).fbnadId() != null) {
                                activity.fbAdapter = FBNativeAdAdapter.Builder
                                        .with(Utils(activity.activity!!).fbnadId(), activity.videoAdapter)
                                        .forceReloadAdOnBind(false)
                                        .build()
                                activity.videoAdapter!!.setLoadMoreListener(FbAdLoadMoreListener(this))
                                MyUploadActivity.recyclerView!!.adapter = activity.fbAdapter
                                // Clearing drops any view holders already pooled.
                                MyUploadActivity.recyclerView!!.recycledViewPool.clear()
                                activity.videoAdapter!!.notifyDataChanged()
                            } else {
                                // Without an ad id the recycler shows videoAdapter directly and is
                                // marked fixed-size, which the ad path does not do.
                                activity.videoAdapter!!.setLoadMoreListener(PlainLoadMoreListener(this))
                                MyUploadActivity.recyclerView!!.setHasFixedSize(true)
                                MyUploadActivity.recyclerView!!.adapter = activity.videoAdapter
                                MyUploadActivity.recyclerView!!.recycledViewPool.clear()
                                activity.videoAdapter!!.notifyDataChanged()
                            }
                        }

                        activity.hideprogressbar()
                    } else {
                        // Reached only when the list is still empty after this page; nodata keeps
                        // whatever text it had, since only the error branches set it.
                        MyUploadActivity.recyclerView!!.visibility = View.GONE
                        MyUploadActivity.llNodata!!.visibility = View.VISIBLE
                        activity.hideprogressbar()
                    }
                } else {
                    // A reply with status false is treated like an empty result.
                    MyUploadActivity.recyclerView!!.visibility = View.GONE
                    MyUploadActivity.llNodata!!.visibility = View.VISIBLE
                    activity.hideprogressbar()
                }


            } catch (e: Exception) {
                activity.hideprogressbar()
            }

        } else if (response.code() == 404) {
            // A 404 shows the generic common_error text rather than anything from the server.
            activity.hideprogressbar()
            MyUploadActivity.recyclerView!!.visibility = View.GONE
            MyUploadActivity.llNodata!!.visibility = View.VISIBLE
            activity.nodata!!.text = activity.getString(R.string.common_error)
        } else {
            activity.hideprogressbar()
            try {
                // The error body is read as JSON and its message key is shown. A body that isn't
                // JSON or lacks message raises JSONException, and a null errorBody raises a
                // null-pointer error; both end in common_error.
                val jObjError = JSONObject(response.errorBody()!!.string())
                MyUploadActivity.recyclerView!!.visibility = View.GONE
                MyUploadActivity.llNodata!!.visibility = View.VISIBLE
                activity.nodata!!.text = jObjError.getString("message")
            } catch (e1: JSONException) {
                MyUploadActivity.recyclerView!!.visibility = View.GONE
                MyUploadActivity.llNodata!!.visibility = View.VISIBLE
                activity.nodata!!.text = activity.getString(R.string.common_error)
            } catch (e1: Exception) {
                MyUploadActivity.recyclerView!!.visibility = View.GONE
                MyUploadActivity.llNodata!!.visibility = View.VISIBLE
                activity.nodata!!.text = activity.getString(R.string.common_error)
            }

        }

    }

    /**
     * Retrofit calls this when no usable response arrives, such as on a network error, and the
     * screen switches to the no-data view with common_error.
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        activity.hideprogressbar()
        MyUploadActivity.recyclerView!!.visibility = View.GONE
        MyUploadActivity.llNodata!!.visibility = View.VISIBLE
        activity.nodata!!.text = activity.getString(R.string.common_error)
    }
}
