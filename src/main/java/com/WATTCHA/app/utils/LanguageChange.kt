package com.WATTCHA.app.utils

import android.content.Context

import elnobex.statusvideos.statusdownloader.utils.Utils

import java.util.Locale

/**
 * Puts the language the user chose (Utils.getLanguageLocale) into the configuration of the given
 * context and of the application, so strings load in that language from then on.
 */
class LanguageChange {

    fun applyUserLanguage(context: Context) {
        val locale = Locale(Utils(context).getLanguageLocale())
        Locale.setDefault(locale)
        for (resources in setOf(context.resources, context.applicationContext.resources)) {
            val configuration = resources.configuration
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
