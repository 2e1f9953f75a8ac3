/*
 * Handles the server reply to a push-notification request from UserPostActivity. On HTTP 200 the
 * body is decrypted with Crypto and parsed as JSON. A true status stores the topic on the host and
 * subscribes to or unsubscribes from that Firebase topic, and the task's completion listener then
 * sets the notification switch. Other outcomes hide the notify progress bar and show a message.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import com.google.firebase.messaging.FirebaseMessaging

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushCallback(val host: UserPostActivity) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        // A reply that arrives after the host has lost its activity is ignored.
        if (host.activity != null) {
            if (response.code() == 200) {
                val result = response.body()!!
                try {
                    var jsonObject: JSONObject? = null
                    try {
                        jsonObject = JSONObject(Crypto.Decrypt(result, host.activity!!))
                    } catch (e: Exception) {
                    }
                    // If decryption or parsing failed, jsonObject is still null here, and the
                    // outer catch only hides the progress bar.
                    if (jsonObject!!.getBoolean("status")) {
                        host.topicToSubscribe = jsonObject.getString("topicToSubscribe")
                        // True subscribes and false unsubscribes; the switch changes only when the
                        // Firebase task completes.
                        if (jsonObject.getBoolean("isNotificationOn")) {
                            FirebaseMessaging.getInstance().subscribeToTopic(host.topicToSubscribe!!).addOnCompleteListener(PushSubscribeListener(this))
                        } else {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(host.topicToSubscribe!!).addOnCompleteListener(PushUnsubscribeListener(this))
                        }
                    } else {
                        host.showAlert_Dialog(host.activity!!, "", jsonObject.getString("message"))
                    }
                    host.hideprogressbarNotify()
                } catch (ex: Exception) {
                    host.hideprogressbarNotify()
                }

            } else if (response.code() == 404) {
                host.hideprogressbarNotify()
                host.nodata!!.text = host.getString(R.string.common_error)
            } else {
                host.hideprogressbarNotify()
                try {
                    // Error bodies are read as JSON with a message field, and unreadable ones fall
                    // back to common_error.
                    val jObjError = JSONObject(response.errorBody()!!.string())
                    host.showAlert_Dialog(host.activity!!, "", jObjError.getString("message"))

                } catch (e: JSONException) {
                    host.showAlert_Dialog(host.activity!!, "", host.getString(R.string.common_error))
                } catch (e: Exception) {
                    host.showAlert_Dialog(host.activity!!, "", host.getString(R.string.common_error))
                }

            }
        }

    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        host.hideprogressbarNotify()
        host.showAlert_Dialog(host.activity!!, "", host.getString(R.string.common_error))
    }
}
