package elnobex.statusvideos.statusdownloader.sdownloader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.WATTCHA.app.utils.LanguageChange
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.Utils

/**
 * First-run language choice, opened by the splash screen when the server makes the language
 * selectable: the languages the settings sent, and a tap stores the choice as the splash screen
 * stores the default one, marks the choice done and opens the home screen.
 */
class LanguageSelectionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_selection)
        val languages = KTUtils.languageList(this)
        val list = findViewById<ListView>(R.id.listLanguage)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, languages.map { it.loacalLanguage })
        list.setOnItemClickListener { _, _, position, _ ->
            val language = languages[position]
            Utils(this).setLanguageLocale(language.locale)
            LanguageChange().applyUserLanguage(this)
            Utils(this).setLocalLanguageString(language.loacalLanguage)
            Utils(this).setLocalLanguageCode(language.languageCode)
            getSharedPreferences(Common.pref_name, Context.MODE_PRIVATE).edit().putBoolean("languageSelectionDone", true).apply()
            startActivity(Intent(this, MainActivitys::class.java))
            finish()
        }
    }
}
