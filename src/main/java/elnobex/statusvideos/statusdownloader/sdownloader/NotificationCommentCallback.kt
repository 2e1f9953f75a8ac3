/*
 * Receives the server reply to a posted comment and updates the comment count and input box on the
 * listener's owner screen. A 200 body is decrypted with Crypto and parsed as JSON, and its boolean
 * "status" picks one of two updates. A 404, any other code and a transport failure all show the
 * same generic alert, and decryption or parsing problems are only logged.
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
 * Handles the reply to the comment request sent by NotificationCommentClickListener.
 */
class NotificationCommentCallback(private val listener: NotificationCommentClickListener) :
    Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        // When owner.activity is null, the whole reply is ignored, including alerts; onFailure has
        // no such check.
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

                    // If decryption or parsing failed, jsonObject is still null, so this throws
                    // and the outer catch logs it, leaving the count and input untouched.
                    val status = jsonObject!!.getBoolean("status")

                    if (status) {
                        // The displayed value uses commentCount before it is incremented below, so
                        // with numeric values each later success shows one higher than the last.
                        listener.owner.txtComment.text =
                            Common.numberCalculation(listener.owner.Comment.plus(listener.owner.commentCount))
                        listener.owner.edtComment.text.clear()
                        listener.owner.commentCount += 1
                    } else {

                        // On a false status the count falls back to Comment alone and commentCount
                        // is not changed, but the input is still cleared.
                        listener.owner.txtComment.text =
                            Common.numberCalculation(listener.owner.Comment)
                        listener.owner.edtComment.text.clear()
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

                // Any other code reads the error body as text; a missing body or a read error is
                // caught and only logged.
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

    override fun onFailure(call: Call<String>, t: Throwable) {
        listener.owner.showAlert_Dialog(
            listener.owner.activity,
            listener.owner.getString(R.string.something_wrong),
            listener.owner.getString(R.string.check_internet_try_later),
            false
        )
    }

}
