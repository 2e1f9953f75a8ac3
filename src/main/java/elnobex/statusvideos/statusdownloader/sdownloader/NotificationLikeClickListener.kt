/*
 * Handles a tap on the like button of AllPreviewNotificationActivity. A stored regIdVdo of 0 opens
 * VideoLogin instead. Otherwise, when online, it encrypts a JSON payload with the item Id and user
 * id, stores the likeByUser call on owner.call and enqueues it with a NotificationLikeCallback.
 * The request carries no like or unlike flag; the reply's status decides which icon is shown.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.content.Intent
import android.view.View

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.utils.Utils

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class NotificationLikeClickListener(val owner: AllPreviewNotificationActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val regIdVdo = Utils(owner.activity).regIdVdo
        // Only an id of exactly 0 redirects; a null id falls through to the toInt() call below.
        if (regIdVdo != null && regIdVdo.toInt() == 0) {

            val intent = Intent(owner.activity, VideoLogin::class.java)
            owner.startActivity(intent)
            return
        }

        if (owner.cd.isConnectingToInternet) {
            val jsonObject = JSONObject()

            try {
                jsonObject.put("generalInfoId", owner.Id)

                jsonObject.put("regId", Utils(owner.activity).regIdVdo.toInt())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // If Encrypt throws, requestBody stays null and likeByUser still receives it.
            var requestBody: RequestBody? = null

            try {
                // The JSON payload is encrypted with Crypto before sending, matching the Decrypt
                // in NotificationLikeCallback.
                requestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                   Crypto.Encrypt(jsonObject.toString(), owner.activity)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            
            // Storing the call on owner.call replaces any earlier call reference held there.
            owner.call = owner.mAPIService!!.likeByUser(requestBody)
            
            owner.call.enqueue(NotificationLikeCallback(this))

        } else {
            owner.showAlert_Dialog(
                owner.activity,
                owner.getString(R.string.something_wrong),
                owner.getString(R.string.check_internet_try_later),
                false
            )
        }
    }

}
