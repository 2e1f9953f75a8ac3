/*
 * Serializable container for settings values. These include string identifiers named after Google,
 * Unity and fb ad formats in plain and New pairs, integer and flag fields for display order,
 * version, relocation and maintenance notices, and a language list.
 */
package elnobex.statusvideos.statusdownloader.model

import java.io.Serializable

class Settings : Serializable {

    /**
     * Every setter is private and the class declares no code that assigns these properties. They
     * are filled only by something that writes fields directly, such as deserialization, and
     * otherwise stay null.
     */
    var googleBanner: String? = null
        private set
    var googleInterstitial: String? = null
        private set
    var googleBannerNew: String? = null
        private set
    var googleInterstitialNew: String? = null
        private set
    var googleNative: String? = null
        private set
    var googleNativeNew: String? = null
        private set
    var googleRewarded: String? = null
        private set
    var googleRewardedNew: String? = null
        private set
    var unityId: String? = null
        private set
    var unityBanner: String? = null
        private set
    var unityInterstitial: String? = null
        private set
    var fbBanner: String? = null
        private set
    var fbBannerNew: String? = null
        private set
    var fbInterstitial: String? = null
        private set
    var fbInterstitialNew: String? = null
        private set
    var fbBannerNative: String? = null
        private set
    var fbBannerNativeNew: String? = null
        private set
    var fbNative: String? = null
        private set
    var fbNativeNew: String? = null
        private set
    var displayAd: Int? = null
        private set
    var whichAdFirst: Int? = null
        private set
    var version: Int? = null
        private set
    var movedURL: String? = null
        private set
    /**
     * Boolean? is three-state: null means not supplied, which callers must treat separately from
     * false.
     */
    var isMoved: Boolean? = null
        private set
    var isLanguageSelectable: Boolean? = null
        private set
    var movedDescription: String? = null
        private set
    var showWebView: Boolean? = null
        private set
    var isMaintaince: Boolean? = null
        private set
    var maintainceMessage: String? = null
        private set
    var versionMessage: String? = null
        private set
    var rewardedPlacementId: String? = null
        private set
    var isEmeulator: Boolean? = null
        private set
    var showModule: Int? = null
        private set
    /**
     * The reference is fixed and never null; the list starts empty and can still be added to.
     */
    val languages: ArrayList<Language> = ArrayList()
}
