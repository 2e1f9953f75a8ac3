package elnobex.statusvideos.statusdownloader.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import elnobex.statusvideos.statusdownloader.R

/**
 * Shown by the splash screen when the server says the app has moved: the server's description
 * and, when it sent an address, a button that opens it.
 */
class WeMovedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_we_moved)
        intent.getStringExtra("movedDescription")?.let { findViewById<TextView>(R.id.txtDescription).text = it }
        val movedURL = intent.getStringExtra("movedURL")
        val btnOpen = findViewById<TextView>(R.id.btnOpen)
        if (movedURL == null) {
            btnOpen.visibility = View.GONE
        } else {
            btnOpen.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(movedURL))) }
        }
    }
}
