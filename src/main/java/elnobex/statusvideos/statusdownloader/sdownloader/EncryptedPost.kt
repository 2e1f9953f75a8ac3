/*
 * Shared helpers for encrypted JSON requests. encryptedBody turns a JSONObject into an encrypted
 * request body, and postEncrypted and sendEncrypted enqueue a call and decrypt its reply.
 * postEncrypted passes on any reply that decrypts, whatever its status, and shows or hides a
 * progress view. sendEncrypted checks status, also reads error bodies and shows the server's
 * message. Both return without enqueueing when there is no connection, so the call is never
 * started.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Any exception from Crypto.Encrypt goes to the caller. Callers build the body before either
 * sender runs.
 */
internal fun encryptedBody(json: JSONObject, context: Context): RequestBody =
    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Crypto.Encrypt(json.toString(), context))

/**
 * Sends the call with the progress bar shown, and hands the decrypted reply to onReply; a
 * failure, an error code or a reply that does not decrypt shows the error as a toast.
 */
internal fun postEncrypted(context: Context, progressBar: View, call: Call<String>, onReply: (JSONObject) -> Unit) {
    // When offline, only a toast appears and the progress bar is never shown.
    if (!ConnectionDetector(context).isConnectingToInternet) {
        Toast.makeText(context, R.string.check_internet_try_later, Toast.LENGTH_SHORT).show()
        return
    }
    progressBar.visibility = View.VISIBLE
    call.enqueue(object : Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            progressBar.visibility = View.GONE
            val reply = try {
                // Error codes have a null body, so the !! throws here. The exception is caught,
                // and the response goes to onFailure.
                JSONObject(Crypto.Decrypt(response.body()!!, context))
            } catch (e: Exception) {
                null
            }
            // Replies that fail to decrypt or parse end in the same fixed something_wrong toast as
            // network failures.
            if (reply != null) onReply(reply) else onFailure(call, Exception(response.message()))
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            progressBar.visibility = View.GONE
            Toast.makeText(context, R.string.something_wrong, Toast.LENGTH_SHORT).show()
        }
    })
}

/**
 * Sends a form's call; a decrypted reply with status true goes to onSuccess, anything else shows
 * the server's message, or common_error / internet_error.
 */
internal fun sendEncrypted(activity: Activity, call: Call<String>, onSuccess: (JSONObject) -> Unit) {
    if (!ConnectionDetector(activity).isConnectingToInternet()) {
        Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show()
        return
    }
    call.enqueue(object : Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            val reply = try {
                // When the body is null, the error body is decrypted instead, so messages sent
                // with error codes can still reach the toast.
                JSONObject(Crypto.Decrypt(response.body() ?: response.errorBody()!!.string(), activity))
            } catch (e: Exception) {
                null
            }
            // optBoolean returns false when status is missing, so such replies count as failures.
            if (reply != null && reply.optBoolean("status")) {
                onSuccess(reply)
            } else {
                // An absent or empty message falls back to common_error.
                Toast.makeText(activity, reply?.optString("message")?.ifEmpty { null } ?: activity.getString(R.string.common_error), Toast.LENGTH_SHORT).show()
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            Toast.makeText(activity, R.string.common_error, Toast.LENGTH_SHORT).show()
        }
    })
}
