/*
 * Application subclass that runs app-wide setup once per process and exposes the results through
 * companion fields. onCreate stores the instance, builds the Dagger component and injects into
 * itself, mutes logging, then initializes the Audience Network and networking libraries. In the
 * Audience Network ads process it returns before creating Preferences, so preferences stays
 * uninitialized there and reading it throws UninitializedPropertyAccessException.
 */
package elnobex.statusvideos.statusdownloader.help

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.androidnetworking.AndroidNetworking

import com.facebook.ads.AudienceNetworkAds
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

import elnobex.statusvideos.statusdownloader.glideRules.AppComponent
import elnobex.statusvideos.statusdownloader.glideRules.AppModule
import elnobex.statusvideos.statusdownloader.glideRules.DaggerAppComponent
import elnobex.statusvideos.statusdownloader.hiddenobjects.Preferences

class AppController : Application() {


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before onCreate, because classes in secondary dex files
        // cannot be loaded until it runs.
        MultiDex.install(this)
    }


    override fun onCreate() {
        super.onCreate()
        instance = this
        createComponent()
        // createComponent must run first; component is lateinit and inject would throw if it were
        // still unset.
        component.inject(this)

        // Logging is switched off entirely.
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })

        AudienceNetworkInitializeHelper.initialize(this)
        AndroidNetworking.initialize(applicationContext)

        // Nothing else is set up inside the Audience Network ads process.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return
        }
        preferences = Preferences(applicationContext)
    }

    private fun createComponent() {
        component = DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .build()
    }

    companion object {
        val TAG = AppController::class.java.simpleName

        lateinit var component: AppComponent

        /**
         * The getter is synchronized on the companion object, and the private setter means only
         * onCreate assigns it; it reads null before onCreate.
         */
        @get:Synchronized
        var instance: AppController? = null
            private set
        lateinit var preferences: Preferences
    }
}
