/*
 * Builds a spam report from the intent's "id" extra, the stored regIdVdo and the trimmed report
 * text, and sends it through encryptedBody and postEncrypted with the screen's progress bar. The
 * reply's status decides the outcome: true shows report_sent and closes the screen, false shows
 * the server's message and keeps the screen open.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.utils.Utils

import kotlinx.android.synthetic.main.activity_report.*

import org.json.JSONObject

/**
 * Reports a post (extra id) as spam, with the user's words on what is wrong with it.
 */
class ReportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        imgClose.setOnClickListener { finish() }
        btnReport.setOnClickListener {
            // A missing "id" extra falls back to 0, which is then sent as generalInfoId.
            val json = JSONObject().put("generalInfoId", intent.getIntExtra("id", 0))
                .put("regId", Utils(this).regIdVdo).put("message", edtReport.text.toString().trim())
            postEncrypted(this, progressBar, ApiUtils.getAPIService(this).spam(encryptedBody(json, this))) { reply ->
                if (reply.getBoolean("status")) {
                    Toast.makeText(this, R.string.report_sent, Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    // optString gives an empty string when "message" is absent, so the toast may
                    // show no text.
                    Toast.makeText(this, reply.optString("message"), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
