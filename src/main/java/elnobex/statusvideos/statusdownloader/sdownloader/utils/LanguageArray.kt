/*
 * Supplies a fixed set of eleven languages, each with a name in its own script, an English name, a
 * number from 1 to 11 and a short code.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.utils

import elnobex.statusvideos.statusdownloader.model.Language

import java.util.ArrayList

class LanguageArray{
    companion object {
        fun languageList(): List<Language> {
            // A new list is built on each call, so changes by one caller do not reach another; the
            // order follows the numbers.
            val languageArray: MutableList<Language> = ArrayList()
            languageArray.add(Language("English", "English", 1, "en"))
            languageArray.add(Language("हिंदी", "Hindi", 2, "hi"))
            languageArray.add(Language("ગુજરાતી", "Gujarati", 3, "gu"))
            languageArray.add(Language("ਪੰਜਾਬੀ", "Punjabi", 4, "pa"))
            languageArray.add(Language("मराठी", "Marathi", 5, "mr"))
            languageArray.add(Language("ಕನ್ನಡ", "Kannada", 6, "kn"))
            languageArray.add(Language("தமிழ்", "Tamil", 7, "ta"))
            languageArray.add(Language("മലയാളം", "Malayalam", 8, "ml"))
            languageArray.add(Language("తెలుగు", "Telugu", 9, "te"))
            languageArray.add(Language("भोजपुरी", "Bhojpuri", 10, "bh"))
            languageArray.add(Language("বাঙালি", "Bengali", 11, "bn"))


            return languageArray
        }
    }

}
