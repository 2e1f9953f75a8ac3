/*
 * Handles the Retrofit reply to the profile request made by MyUploadActivity and writes the result
 * straight into that activity's views. On HTTP 200 the string body is passed through
 * Crypto.Decrypt, mapped to Profile with Gson, and the id, name and topic are stored on the
 * activity before the header views are filled. Every other outcome hides the recycler and shows
 * llNodata. Apart from the early return when the activity is gone, every path calls
 * hideprogressbarProfile.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.sdownloader.model.Profile
import elnobex.statusvideos.statusdownloader.utils.GlideApp

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the request task only to reach task.uploadActivity and its fields; the static
 * MyUploadActivity.recyclerView and llNodata are shared with the activity.
 */
class ProfileCallback(private val task: MyUploadActivity.ProfileRequest) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        // When the activity reference is gone the reply is dropped, so no view is touched and the
        // progress indicator is left as it is.
        if (task.uploadActivity.activity == null) {
            return
        }
        if (response.code() == 200) {
            val body = response.body()!!.toString()
            try {
                // Parse check only; a failure here is ignored
                try {
                    JSONObject(Crypto.Decrypt(body, task.uploadActivity.activity))
                } catch (ignored: Exception) { }
                // Any exception from decryption, Gson mapping or the view updates below lands in
                // the catch that only hides the progress indicator, leaving the layout unchanged.
                val profile = Gson().fromJson(Crypto.Decrypt(body, task.uploadActivity.activity), Profile::class.java)
                if (profile.status) {
                    val userId = profile.profileDetail.userId
                    // userId, userName and topicToSubscribe are kept on the activity; the image
                    // URL and the counts are used here only.
                    task.uploadActivity.userId = userId
                    val userName = profile.profileDetail.userName
                    task.uploadActivity.userName = userName
                    val userImage = profile.profileDetail.userImage
                    task.uploadActivity.topicToSubscribe = profile.profileDetail.topicToSubscribe
                    val posts = profile.profileDetail.post
                    val follower = profile.profileDetail.followers
                    val followings = profile.profileDetail.followings
                    // GlideApp.with needs a non-null activity, so it is checked again before the
                    // avatar load.
                    if (task.uploadActivity.activity != null) {
                        // Shows the placeholder while loading and img_5 if the load fails;
                        // DiskCacheStrategy.ALL caches both the source and the resized image.
                        GlideApp.with((task.uploadActivity.activity)!!)
                                .load(MyImageModel(userImage))
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.img_5)
                                .priority(Priority.NORMAL)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(task.uploadActivity.findViewById<CircleImageView>(R.id.profile_image))
                    }
                    // The counts are shown as plain numbers, so a follower count of 12 appears as
                    // "12".
                    task.uploadActivity.findViewById<TextView>(R.id.posts).text = posts.toString()
                    task.uploadActivity.findViewById<TextView>(R.id.follower).text = follower.toString()
                    task.uploadActivity.findViewById<TextView>(R.id.following).text = followings.toString()
                    // Reads back the name stored above, so it shows the same value as
                    // profileDetail.userName.
                    task.uploadActivity.findViewById<TextView>(R.id.username).text = task.uploadActivity.userName
                    task.uploadActivity.findViewById<LinearLayout>(R.id.fol_layout).visibility = View.GONE
                    task.uploadActivity.findViewById<LinearLayout>(R.id.notification_layout).visibility = View.GONE
                } else {
                    // A reply whose status is false keeps the existing nodata text and only swaps
                    // the list for the empty-state layout.
                    MyUploadActivity.recyclerView.visibility = View.GONE
                    MyUploadActivity.llNodata!!.visibility = View.VISIBLE
                }
                task.uploadActivity.hideprogressbarProfile()
            } catch (e: Exception) {
                task.uploadActivity.hideprogressbarProfile()
            }
        } else if (response.code() == 404) {
            task.uploadActivity.hideprogressbarProfile()
            MyUploadActivity.recyclerView.visibility = View.GONE
            MyUploadActivity.llNodata!!.visibility = View.VISIBLE
            // A 404 always shows the generic common_error text rather than a server message.
            task.uploadActivity.nodata!!.text = task.uploadActivity.getString(R.string.common_error)
        } else {
            task.uploadActivity.hideprogressbarProfile()
            try {
                // A JSON error body such as {"message":"Not allowed"} puts "Not allowed" into
                // nodata.
                val error = response.errorBody()!!.string()
                val errorReader = JSONObject(error)
                task.uploadActivity.findViewById<LinearLayout>(R.id.follow_main_layout).visibility = View.GONE
                MyUploadActivity.recyclerView.visibility = View.GONE
                MyUploadActivity.llNodata!!.visibility = View.VISIBLE
                task.uploadActivity.nodata!!.text = errorReader.getString("message")
            } catch (jsonException: JSONException) {
                task.uploadActivity.findViewById<LinearLayout>(R.id.follow_main_layout).visibility = View.GONE
                MyUploadActivity.recyclerView.visibility = View.GONE
                MyUploadActivity.llNodata!!.visibility = View.VISIBLE
                task.uploadActivity.nodata!!.text = task.uploadActivity.getString(R.string.common_error)
            } catch (e: Exception) {
                task.uploadActivity.findViewById<LinearLayout>(R.id.follow_main_layout).visibility = View.GONE
                MyUploadActivity.recyclerView.visibility = View.GONE
                MyUploadActivity.llNodata!!.visibility = View.VISIBLE
                task.uploadActivity.nodata!!.text = task.uploadActivity.getString(R.string.common_error)
            }
        }
    }

    /**
     * Runs when no HTTP reply arrives and shows the same empty state and generic text as an
     * unreadable error body.
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        task.uploadActivity.hideprogressbarProfile()
        task.uploadActivity.findViewById<LinearLayout>(R.id.follow_main_layout).visibility = View.GONE
        MyUploadActivity.recyclerView.visibility = View.GONE
        MyUploadActivity.llNodata!!.visibility = View.VISIBLE
        task.uploadActivity.nodata!!.text = task.uploadActivity.getString(R.string.common_error)
    }
}
