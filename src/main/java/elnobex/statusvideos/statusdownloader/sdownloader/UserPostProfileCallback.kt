/*
 * Handles the server reply to a profile request made by UserPostActivity.ProfileTask and fills the
 * profile header. On HTTP 200 the body is decrypted with Crypto and mapped to Profile by Gson. A
 * true status copies the user's id, name, image, topic and follow flag into the host, then sets
 * the avatar, counts and follow button and asks for the push-notification state. A false status, a
 * 404, other error codes and network failures all hide the post list and show the no-data layout,
 * with a message where one is available.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.sdownloader.model.Profile
import elnobex.statusvideos.statusdownloader.utils.GlideApp

import java.util.Random

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The host is reached through the given ProfileTask, while the post list is read from
 * UserPostActivity itself rather than from the host instance.
 */
class UserPostProfileCallback internal constructor(val data: UserPostActivity.ProfileTask) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        // A reply that arrives after the host has lost its activity is dropped, so the views of a
        // closed screen are not touched.
        if (data.host.activity != null) {
            if (response.code() == 200) {
                val result = response.body()!!
                try {
                    try {
                        JSONObject(Crypto.Decrypt(result, data.host.activity!!))
                    } catch (e: Exception) {
                    }

                    // Any exception while decrypting or mapping lands in the catch below, which
                    // only hides the progress bar.
                    val profile = Gson().fromJson(Crypto.Decrypt(result, data.host.activity!!), Profile::class.java)

                    if (profile.status) {
                        // These host fields are shared state: FollowClickListener and
                        // UnfollowButtonListener read userId, userName, userImage and isFollow
                        // from the host when the follow button is tapped, so those taps use
                        // whatever this reply stored.
                        data.host.userId = profile.profileDetail.userId
                        data.host.userName = profile.profileDetail.userName
                        data.host.userImage = profile.profileDetail.userImage
                        data.host.topicToSubscribe = profile.profileDetail.topicToSubscribe
                        data.host.isFollow = profile.profileDetail.isFollow
                        val post = profile.profileDetail.post
                        val followers = profile.profileDetail.followers
                        val followings = profile.profileDetail.followings
                        val notificationOn = profile.profileDetail.isNotificationOn

                        // Random fallback avatar (img_0..img_4) used when the user has no image
                        val randomImageName = "img_" + Random().nextInt(5)
                        // getIdentifier looks the drawable up by name at run time, so a draw of 3
                        // gives the id of img_3. The id is used only when the user has no image.
                        val resImgID = data.host.activity!!.resources.getIdentifier(randomImageName, "drawable", data.host.activity!!.packageName)

                        // Null and empty image strings both count as no image. Otherwise Glide
                        // loads userImage through MyImageModel, showing placeholder while it loads
                        // and img_5 if loading fails.
                        if (data.host.userImage == null || data.host.userImage!!.isEmpty()) {
                            data.host.findViewById<CircleImageView>(R.id.profile_image).setImageResource(resImgID)
                        } else {
                            if (data.host.activity != null) {
                                GlideApp.with(data.host.activity!!).load(MyImageModel(data.host.userImage!!)).placeholder(R.drawable.placeholder).error(R.drawable.img_5).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL).into(data.host.findViewById<CircleImageView>(R.id.profile_image))
                            }
                        }

                        val posts = data.host.findViewById<TextView>(R.id.posts)
                        posts.text = post.toString() + ""
                        val follower = data.host.findViewById<TextView>(R.id.follower)
                        follower.text = followers.toString() + ""
                        val tvfollowings = data.host.findViewById<TextView>(R.id.following)
                        tvfollowings.text = followings.toString() + ""
                        val username = data.host.findViewById<TextView>(R.id.username)
                        username.text = data.host.userName
                        // Passes the server's notification flag to setNotifySwitch.
                        data.host.setNotifySwitch(notificationOn)
                        // The notification state is then asked for, and the divider shown.
                        data.host.requestPushNotification(data.host.userId)
                        data.host.findViewById<View>(R.id.follow_view).visibility = View.VISIBLE

                        // Following shows Followingp in white with the following_button background
                        // and shows the notification row. Not following shows Followp in the
                        // follow colour and hides the row with INVISIBLE, which keeps its space in
                        // the layout.
                        if (data.host.isFollow) {
                            data.host.findViewById<TextView>(R.id.btn_follow).setText(R.string.Followingp)
                            data.host.findViewById<TextView>(R.id.btn_follow).setTextColor(ContextCompat.getColor(data.host.activity!!, R.color.white))
                            data.host.findViewById<TextView>(R.id.btn_follow).background = data.host.resources.getDrawable(R.drawable.following_button)
                            data.host.findViewById<View>(R.id.notification_layout).visibility = View.VISIBLE
                        } else {
                            data.host.findViewById<TextView>(R.id.btn_follow).setText(R.string.Followp)
                            data.host.findViewById<TextView>(R.id.btn_follow).setTextColor(ContextCompat.getColor(data.host.activity!!, R.color.follow))
                            data.host.findViewById<TextView>(R.id.btn_follow).background = data.host.resources.getDrawable(R.drawable.follow_button)
                            data.host.findViewById<View>(R.id.notification_layout).visibility = View.INVISIBLE
                        }
                    } else {
                        // A false status hides the post list and shows the no-data layout without
                        // changing its text.
                        UserPostActivity.recyclerView.visibility = View.GONE
                        data.host.llNodata!!.visibility = View.VISIBLE
                    }
                    // The progress bar is hidden after either status branch, and also when the
                    // reply cannot be read.
                    data.host.hideprogressbarProfile()
                } catch (ex: Exception) {
                    data.host.hideprogressbarProfile()
                }

            } else if (response.code() == 404) {
                // A 404 leaves follow_main_layout visible but puts the generic error into the
                // no-data text.
                data.host.hideprogressbarProfile()
                UserPostActivity.recyclerView.visibility = View.GONE
                data.host.llNodata!!.visibility = View.VISIBLE
                data.host.nodata!!.text = data.host.getString(R.string.common_error)
            } else {
                data.host.hideprogressbarProfile()
                try {
                    // Other codes also hide the whole follow header. The message comes from the
                    // JSON error body when it parses, and otherwise common_error is shown.
                    val jObjError = JSONObject(response.errorBody()!!.string())
                    data.host.findViewById<View>(R.id.follow_main_layout).visibility = View.GONE
                    UserPostActivity.recyclerView.visibility = View.GONE
                    data.host.llNodata!!.visibility = View.VISIBLE
                    data.host.nodata!!.text = jObjError.getString("message")

                } catch (e: JSONException) {

                    data.host.findViewById<View>(R.id.follow_main_layout).visibility = View.GONE
                    UserPostActivity.recyclerView.visibility = View.GONE
                    data.host.llNodata!!.visibility = View.VISIBLE
                    data.host.nodata!!.text = data.host.getString(R.string.common_error)
                } catch (e: Exception) {

                    data.host.findViewById<View>(R.id.follow_main_layout).visibility = View.GONE
                    UserPostActivity.recyclerView.visibility = View.GONE
                    data.host.llNodata!!.visibility = View.VISIBLE
                    data.host.nodata!!.text = data.host.getString(R.string.common_error)
                }

            }
        }
    }

    /**
     * A network or conversion failure is handled like an unreadable error body: the header and
     * post list are hidden and the generic error is shown.
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        data.host.hideprogressbarProfile()
        data.host.findViewById<View>(R.id.follow_main_layout).visibility = View.GONE
        UserPostActivity.recyclerView.visibility = View.GONE
        data.host.llNodata!!.visibility = View.VISIBLE
        data.host.nodata!!.text = data.host.getString(R.string.common_error)
    }
}
