/*
 * Collects a name, an e-mail address and a message, refuses to send while any of them is blank,
 * and posts them encrypted through sendEncrypted, which calls back only when the reply's status is
 * true.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.utils.Utils
import org.json.JSONObject

/**
 * Contact us (About us): name, e-mail and message go to POST v1/dpStatus/contactUs/create with the
 * user's id; on success a thank-you toast and the screen closes.
 */
class ContactusFeedbackVdoAcvtivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contactus_feedback)
        // The list order matters, because index 0, 1 and 2 become name, email and message in the
        // request.
        val fields = listOf(R.id.edtName, R.id.edtEmail, R.id.edtMessage).map { findViewById<EditText>(it) }
        findViewById<View>(R.id.imgClose).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            // isBlank counts whitespace-only text as empty. The request itself sends the trimmed
            // text.
            if (fields.any { it.text.isBlank() }) {
                Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // When no registration id is stored, 0 is sent instead.
            val request = JSONObject().put("regId", Utils(this).getRegIdVdo() ?: 0)
                .put("name", fields[0].text.toString().trim())
                .put("email", fields[1].text.toString().trim())
                .put("message", fields[2].text.toString().trim())
            // On failure, sendEncrypted shows a toast and the screen stays open with the typed
            // text.
            sendEncrypted(this, ApiUtils.getAPIService(this).contactUsFeedBack(encryptedBody(request, this))) {
                Toast.makeText(this, R.string.feedback_sent, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }
}
