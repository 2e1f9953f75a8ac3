/*
 * Serializable holder for one language: local name, English name, numeric code and locale string.
 */
package elnobex.statusvideos.statusdownloader.model

import java.io.Serializable

class Language(var loacalLanguage: String, var englishLanguage: String, var languageCode: Int, var locale: String) : Serializable
