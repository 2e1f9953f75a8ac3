/*
 * Handles a tap on the comment send button of AllPreviewNotificationActivity. It requires
 * non-blank text and sends a user whose stored regIdVdo is 0 to VideoLogin instead. It then checks
 * connectivity before building a JSON payload with the item Id, the user id and the comment. The
 * encrypted payload becomes the request body, and the resulting call is stored on owner.call and
 * enqueued with a NotificationCommentCallback that reaches the screen through owner.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.content.Intent
import android.view.View
import android.widget.Toast

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.utils.Utils

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class NotificationCommentClickListener(val owner: AllPreviewNotificationActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (owner.edtComment.text.trim().isNotBlank()) {
            val regIdVdo = Utils(owner.activity).regIdVdo
            // A null regIdVdo skips this redirect and goes on to the toInt() call below.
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

                    // The raw EditText content is sent, not the trimmed text checked above.
                    jsonObject.put("comment", owner.edtComment.text)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // If Encrypt throws, requestBody stays null and is still handed to commentByUser.
                var requestBody: RequestBody? = null

                try {
                    // The payload is encrypted with Crypto, matching the Decrypt in
                    // NotificationCommentCallback.
                    requestBody = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        Crypto.Encrypt(jsonObject.toString(), owner.activity)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                owner.call = owner.mAPIService!!.commentByUser(requestBody)

                owner.call.enqueue(NotificationCommentCallback(this))

            } else {
                owner.showAlert_Dialog(
                    owner.activity,
                    owner.getString(R.string.something_wrong),
                    owner.getString(R.string.check_internet_try_later),
                    false
                )
            }
        } else {
            // Blank or whitespace-only input only shows this toast, and no request is made.
            Toast.makeText(
                owner.activity,
                owner.resources.getString(R.string.pleasewritecomment), Toast.LENGTH_SHORT
            ).show()
        }
    }

}
