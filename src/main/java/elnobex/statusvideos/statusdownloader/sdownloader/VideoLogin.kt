package elnobex.statusvideos.statusdownloader.sdownloader

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.utils.Utils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sign-up, opened wherever an action needs a user (regIdVdo 0): the name and e-mail go to
 * POST v1/dpStatus/account/create, and the id the server gives the new account is stored as
 * regIdVdo, after which the screen closes.
 */
class VideoLogin : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_login)
        val edtName = findViewById<EditText>(R.id.edtName)
        val edtEmail = findViewById<EditText>(R.id.edtEmail)
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            if (edtName.text.isBlank() || edtEmail.text.isBlank()) {
                Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val request = JSONObject().put("userName", edtName.text.toString().trim())
                .put("userEmail", edtEmail.text.toString().trim())
            sendEncrypted(this, ApiUtils.getAPIService(this).videoSignUp(encryptedBody(this, request))) { reply ->
                Utils(this).setRegIdVdo(reply.getInt("userId"))
                finish()
            }
        }
    }
}

/** The request JSON, encrypted as every request body of the app is. */
internal fun encryptedBody(activity: Activity, request: JSONObject): RequestBody =
    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Crypto.Encrypt(request.toString(), activity))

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
                JSONObject(Crypto.Decrypt(response.body() ?: response.errorBody()!!.string(), activity))
            } catch (e: Exception) {
                null
            }
            if (reply != null && reply.optBoolean("status")) {
                onSuccess(reply)
            } else {
                Toast.makeText(activity, reply?.optString("message")?.ifEmpty { null } ?: activity.getString(R.string.common_error), Toast.LENGTH_SHORT).show()
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            Toast.makeText(activity, R.string.common_error, Toast.LENGTH_SHORT).show()
        }
    })
}
