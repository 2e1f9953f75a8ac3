/*
 * Sends a comment typed on MyUploadPreviewActivity through the same encrypted commentByUser
 * request and hands the reply to MyUploadCommentCallback. A click is checked for blank text, then
 * for a registration id of 0, which opens VideoLogin, then for connectivity, before any request is
 * built. The listener passes itself to the callback, which reaches the activity through the public
 * preview field.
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

internal class MyUploadCommentClickListener(val preview: MyUploadPreviewActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Blank or whitespace-only text shows a toast and returns before any login or network
        // check.
        if (preview.edtComment.text.isBlank()) {
            Toast.makeText(preview.activity, preview.getString(R.string.pleasewritecomment), Toast.LENGTH_SHORT).show()
            return
        }
        val regIdVdo = Utils(preview.activity).regIdVdo
        if (regIdVdo == 0) {
            val intent = Intent(preview.activity, VideoLogin::class.java)
            preview.startActivity(intent)
        } else {
            if (preview.cd.isConnectingToInternet) {
                // The body carries the post id, registration id and raw text; a JSONException from
                // any put is only logged.
                val commentData = JSONObject()
                try {
                    commentData.put("generalInfoId", preview.Id)
                    commentData.put("regId", Utils(preview.activity).regIdVdo!!)
                    commentData.put("comment", preview.edtComment.text)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Encryption failure is logged and leaves body null.
                var body: RequestBody? = null
                try {
                    body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        Crypto.Encrypt(commentData.toString(), preview.activity)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                preview.call = preview.mAPIService!!.commentByUser(body)
                // The call is stored on the activity before it is enqueued, so the activity holds
                // the in-flight request.
                preview.call.enqueue(MyUploadCommentCallback(this))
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
