/*
 * Groups stateless helpers: a URL cleaner that encodes spaces and certain symbol and emoji
 * characters in the last path segment, a preset read-more option, a fixed colour, an internal
 * share directory, and a language list read back from shared preferences.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.utils

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.model.Language
import elnobex.statusvideos.statusdownloader.sdownloader.utils.readmoretextview.ReadMoreOption
import elnobex.statusvideos.statusdownloader.utils.Common

import java.io.File
import java.net.URLEncoder
import java.util.ArrayList
import java.util.regex.Pattern

class KTUtils{
    fun originalURL(str: String): String {
        val sb = StringBuilder()
        var path = ""
        // Spaces become %20 before trimming, so only other edge whitespace and control characters
        // are stripped.
        val trim = str.replace(Regex(" "), "%20").trim { it <= ' ' }
        try {
            val substring = trim.substring(0, trim.lastIndexOf("/") + 1)
            path = trim.substring(trim.lastIndexOf("/") + 1)
            // Percent-encode symbol and emoji characters in the last path segment
            val localMatcher = Pattern.compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])")
                    .matcher(path)
            while (localMatcher.find()) {
                // The matcher scans the original segment, so replacing every copy here leaves
                // later matches of that character with nothing to replace.
                path = path.replace(
                        localMatcher.group(),
                        URLEncoder.encode(localMatcher.group(), "UTF-8")
                )
            }
            sb.append(substring)
            sb.append(path)
            return sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the trimmed, space-encoded input comes back without the symbol encoding.
            return trim
        }
    }

    fun textReadMore(mContext: Context): ReadMoreOption {
        return ReadMoreOption.Builder(mContext)
                .textLength(3, 1)
                .moreLabel(mContext.getString(R.string.readmore))
                .lessLabel(mContext.getString(R.string.less))
                .moreLabelColor(mContext.resources.getColor(R.color.dots13))
                .lessLabelColor(mContext.resources.getColor(R.color.dots13))
                .labelUnderLine(true)
                .expandAnimation(false).build()
    }

    companion object {

        /**
         * Always returns the same opaque colour (27, 125, 154).
         */
        fun color(): Int {
            return Color.argb(255, 27, 125, 154)
        }


        fun shareDir(context: Context): String {
            var file = File(context.filesDir.absolutePath + File.separator + context.resources.getString(R.string.sharedir))
            if (!file.exists()) {
                file.mkdir()
            }
            // The path ends with a separator, so a file name can be appended directly.
            return file.absolutePath + File.separator
        }

        fun languageList(context: Context) : ArrayList<Language> {

            val sharedPreferences: SharedPreferences = context.getSharedPreferences(Common.pref_name, Context.MODE_PRIVATE)


            val gson = Gson()

            // Needs a JSON array stored under "languageArray"; the TypeToken keeps the element
            // type so Gson builds Language objects.
            val languages: ArrayList<Language> = gson.fromJson<ArrayList<Language>>(sharedPreferences.getString("languageArray", null), object : TypeToken<ArrayList<Language>>() {}.type)

            return languages
        }

    }
}
