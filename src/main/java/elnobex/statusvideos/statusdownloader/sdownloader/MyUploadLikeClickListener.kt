/*
 * Sends a like for the item shown in MyUploadPreviewActivity. Users who are not logged in are sent
 * to VideoLogin. Otherwise the code builds a JSON body with the item Id and the user's regId,
 * encrypts it with Crypto, and enqueues likeByUser. MyUploadLikeCallback handles the result.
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

internal class MyUploadLikeClickListener(val preview: MyUploadPreviewActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val regIdVdo = Utils(preview.activity).regIdVdo
        // A regIdVdo of 0 means there is no registered user, so the login screen opens instead of
        // a request.
        if (regIdVdo == 0) {
            val intent = Intent(preview.activity, VideoLogin::class.java)
            preview.startActivity(intent)
        } else {
            // The connection is checked before the request is built, so an offline tap only shows
            // the alert.
            if (preview.cd.isConnectingToInternet) {
                val likeData = JSONObject()
                try {
                    likeData.put("generalInfoId", preview.Id)
                    likeData.put("regId", Utils(preview.activity).regIdVdo!!)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                var body: RequestBody? = null
                try {
                    // If encryption throws, body stays null and the call is still enqueued with
                    // it.
                    body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        Crypto.Encrypt(likeData.toString(), preview.activity)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The call is stored on the preview, replacing any earlier one held there.
                preview.call = preview.mAPIService!!.likeByUser(body)
                preview.call.enqueue(MyUploadLikeCallback(this))
            } else {
                preview.showAlert_Dialog(
                    preview.activity,
                    preview.getString(R.string.something_wrong),
                    preview.getString(R.string.check_internet_try_later),
                    false
                )
            }
        }
    }
}
