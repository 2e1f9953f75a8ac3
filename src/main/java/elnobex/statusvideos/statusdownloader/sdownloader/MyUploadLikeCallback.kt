/*
 * Handles the server reply to a like request sent by MyUploadLikeClickListener. The reply is
 * decrypted with Crypto and its "status" flag is read. LikeCounter records the result for the
 * item's whereFrom, position and Id, and then getCountData refreshes the counts on screen. HTTP
 * errors and transport failures show the shared "something wrong" alert.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.utils.LikeCounter

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class MyUploadLikeCallback(private val clickListener: MyUploadLikeClickListener) :
    Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        // Nothing happens if the preview no longer has an activity.
        if (clickListener.preview.activity != null) {
            if (response.code() == 200) {
                val res = response.body()!!.toString()
                try {
                    var jo: JSONObject? = null
                    try {
                        // A failed decrypt or parse leaves jo null. The !! then throws into the
                        // outer catch, so neither LikeCounter nor getCountData runs.
                        val decryptString = Crypto.Decrypt(res, clickListener.preview.activity)
                        jo = JSONObject(decryptString)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Both branches differ only in the boolean passed to LikeCounter: true when
                    // the server reports success, false otherwise. Both then refresh the counts.
                    if (jo!!.getBoolean("status")) {
                        LikeCounter(
                            clickListener.preview.activity!!, clickListener.preview.whereFrom,
                            clickListener.preview.position, true, clickListener.preview.Id
                        )
                        clickListener.preview.getCountData()
                    } else {
                        LikeCounter(
                            clickListener.preview.activity!!, clickListener.preview.whereFrom,
                            clickListener.preview.position, false, clickListener.preview.Id
                        )
                        clickListener.preview.getCountData()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (response.code() == 404) {
                clickListener.preview.showAlert_Dialog(clickListener.preview.activity,
                    clickListener.preview.getString(R.string.something_wrong),
                    clickListener.preview.getString(R.string.check_internet_try_later), false)
            } else {
                try {
                    // Parsing the error body only decides whether to alert. A body that is not
                    // JSON is logged and no dialog appears.
                    JSONObject(response.errorBody()!!.string())
                    clickListener.preview.showAlert_Dialog(clickListener.preview.activity,
                        clickListener.preview.getString(R.string.something_wrong),
                        clickListener.preview.getString(R.string.check_internet_try_later), false)
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        clickListener.preview.showAlert_Dialog(clickListener.preview.activity,
            clickListener.preview.getString(R.string.something_wrong),
            clickListener.preview.getString(R.string.check_internet_try_later), false)
    }
}
