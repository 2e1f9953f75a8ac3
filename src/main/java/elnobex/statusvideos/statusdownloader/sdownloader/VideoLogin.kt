package elnobex.statusvideos.statusdownloader.sdownloader

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.utils.Utils
import org.json.JSONObject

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
            sendEncrypted(this, ApiUtils.getAPIService(this).videoSignUp(encryptedBody(request, this))) { reply ->
                Utils(this).setRegIdVdo(reply.getInt("userId"))
                finish()
            }
        }
    }
}
