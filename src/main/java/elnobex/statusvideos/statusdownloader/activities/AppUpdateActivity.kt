package elnobex.statusvideos.statusdownloader.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import elnobex.statusvideos.statusdownloader.R

/**
 * Shown by the splash screen when the server names a newer version: the server's message, if it
 * sent one, and a button to the app's store page.
 */
class AppUpdateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_update)
        intent.getStringExtra("versionMessage")?.let { findViewById<TextView>(R.id.txtMessage).text = it }
        findViewById<TextView>(R.id.btnUpdate).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        }
    }
}
