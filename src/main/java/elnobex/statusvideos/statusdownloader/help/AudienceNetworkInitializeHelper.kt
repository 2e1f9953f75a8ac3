package elnobex.statusvideos.statusdownloader.help

import android.content.Context

import com.facebook.ads.AudienceNetworkAds

/**
 * Starts the Audience Network SDK once, from the app's own process (the SDK's ads process starts
 * it by itself).
 */
object AudienceNetworkInitializeHelper {

    fun initialize(context: Context) {
        if (!AudienceNetworkAds.isInAdsProcess(context)) {
            AudienceNetworkAds.initialize(context)
        }
    }
}
