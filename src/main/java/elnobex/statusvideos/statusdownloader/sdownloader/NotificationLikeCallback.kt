/*
 * Receives the server reply to a like request and updates the like icon and count. A 200 body is
 * decrypted with Crypto and parsed as JSON, and its boolean "status" picks the liked or unliked
 * state. A 404, other error codes and transport failures show the same generic alert, and parsing
 * problems are only logged.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.utils.Common

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the reply to the like request sent by NotificationLikeClickListener. Every screen
 * update goes through listener.owner.
 */
class NotificationLikeCallback(private val listener: NotificationLikeClickListener) :
    Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        // With owner.activity null, the reply is dropped without any UI change or alert.
        if (listener.owner.activity != null) {
            if (response.code() == 200) {
                val res = response.body()!!

                val text = res.toString()

                try {

                    var jsonObject: JSONObject? = null
                    try {
                        val decrypted = Crypto.Decrypt(text, listener.owner.activity)

                        jsonObject = JSONObject(decrypted)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // A failed decrypt or parse leaves jsonObject null, so this throws into the
                    // outer catch and the icon and count stay as they were.
                    val status = jsonObject!!.getBoolean("status")

                    // Both branches count from owner.Like, which this callback never changes. With
                    // Like at 5, a true status shows 6 and a false one shows 4, however many times
                    // a reply arrives.
                    if (status) {
                        listener.owner.imgLike.setImageResource(R.drawable.vc_like)

                        listener.owner.txtLike.text = Common.numberCalculation(listener.owner.Like + 1)
                    } else {
                        listener.owner.imgLike.setImageResource(R.drawable.vc_unlike)

                        listener.owner.txtLike.text = Common.numberCalculation(listener.owner.Like - 1)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (response.code() == 404) {
                listener.owner.showAlert_Dialog(
                    listener.owner.activity,
                    listener.owner.getString(R.string.something_wrong),
                    listener.owner.getString(R.string.check_internet_try_later),
                    false
                )
            } else {

                // Other codes read the error body text; a missing body or a read error is caught
                // and logged without an alert.
                try {
                    val jResults = response.errorBody()!!
                    val text = jResults.string()

                    // the alert is only shown when the error body is valid JSON
                    JSONObject(text)

                    listener.owner.showAlert_Dialog(
                        listener.owner.activity,
                        listener.owner.getString(R.string.something_wrong),
                        listener.owner.getString(R.string.check_internet_try_later),
                        false
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Unlike onResponse, this shows the alert without checking owner.activity.
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        listener.owner.showAlert_Dialog(
            listener.owner.activity,
            listener.owner.getString(R.string.something_wrong),
            listener.owner.getString(R.string.check_internet_try_later),
            false
        )
    }

}
