package elnobex.statusvideos.statusdownloader.sdownloader

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.fragment.TabDownVideoFragment

/** My downloads (About us, the wall's options): the wall's My download tab on a screen of its own. */
class MyDownloadActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_download)
        findViewById<View>(R.id.imgClose).setOnClickListener { finish() }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.frame_layout, TabDownVideoFragment.newInstance()).commit()
        }
    }
}
