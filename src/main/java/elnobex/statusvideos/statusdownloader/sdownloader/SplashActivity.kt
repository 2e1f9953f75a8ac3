/*
 * A splash screen that plays an animation while it fetches an encrypted settings response, then
 * opens the next screen. onCreate starts the request through setSettings and starts the animation
 * 200 ms later. The animationEnd and APIEnd flags make whichever of the two finishes second call
 * redirect, or open MainActivitys when the response is empty. redirect decrypts the response,
 * writes ad ids and feature flags to SharedPreferences, then picks the update, moved, language
 * selection or main screen. Failures and lost connectivity show a retry dialog that calls
 * setSettings again; the wait flag blocks the back button while a request is pending.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.animation.Animator
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.WATTCHA.app.utils.LanguageChange
import com.airbnb.lottie.LottieAnimationView
import com.fstatusnewdp.retrofit.CustomApiObserver
import com.google.gson.Gson
import com.snatik.storage.Storage

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.activities.AppUpdateActivity
import elnobex.statusvideos.statusdownloader.activities.WeMovedActivity
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
import elnobex.statusvideos.statusdownloader.model.Settings
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.utils.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

class SplashActivity : AppCompatActivity() {

    private var mAPIService: ApiInterface? = null
    internal lateinit var cd: ConnectionDetector
    internal lateinit var activity: AppCompatActivity
    private lateinit var myCompositeDisposable: CompositeDisposable
    /**
     * Set to true by showProgressbar and back to false by clearWait. onBackPressed unwraps it with
     * !!, so it must stay non-null even though the type allows null.
     */
    internal var wait: Boolean? = false
    internal var call: Call<String>? = null

    /**
     * animationEnd and APIEnd are the two halves of a join. Each callback sets its own flag and
     * then checks the other, so only the later of the two navigates. Both run on the main thread,
     * so they cannot interleave.
     */
    internal var animationEnd = false
    internal var APIEnd = false
    /**
     * Assigned only in onNext, and before APIEnd is set, so onAnimationEnd reads it only once it
     * holds a value.
     */
    lateinit var res: String

    internal var pref_name = Common.pref_name
    internal lateinit var sharedPreferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_downloader)
        sharedPreferences = getSharedPreferences(pref_name, MODE_PRIVATE)

        activity = this
        mAPIService = ApiUtils.getAPIServiceSpl(activity)

        cd = ConnectionDetector(activity)
        myCompositeDisposable = CompositeDisposable()

        // The 200 ms delay applies only to the animation. The listener is added in the same
        // runnable, so it is in place before the animation can end.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                findViewById<LottieAnimationView>(R.id.animationView).playAnimation()

                findViewById<LottieAnimationView>(R.id.animationView).addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        animationEnd = true
                        // Redirect only once the settings request has also finished
                        if (APIEnd) {
                            if (res.length > 0) {
                                redirect(res)
                            } else {
                                val intent = Intent(this@SplashActivity, MainActivitys::class.java)
                                startActivity(intent)
                                finish()
                            }
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
            }
        }, 200)
        // The settings request starts at once and runs in parallel with the delay and the
        // animation.
        setSettings()
    }

    /**
     * Decrypts the response twice: once into a JSONObject for field-by-field reads, and once into
     * Settings through Gson for the language data. Any exception, including a missing key, ends in
     * the catch blocks and the retry dialog.
     */
    fun redirect(res: String) {
        try {
            // A failure while creating the folder throws into the same catch blocks as a parse
            // error.
            checkFolder()
            val json = JSONObject(Crypto.Decrypt(res, activity))
            val gs = Gson()
            val settings = gs.fromJson(Crypto.Decrypt(res, activity), Settings::class.java)

            val editor = sharedPreferences.edit()
            // org.json getString returns the text "null" for a JSON null value. Such values are
            // stored as a null preference, which SharedPreferences treats as removing the key. For
            // example, {"googleBannerNew": null} leaves no "banner" entry.
            if (json.getString("googleBannerNew").equals("null")) {
                editor.putString("banner", null)
            } else {
                editor.putString("banner", json.getString("googleBannerNew"))
            }
            if (json.getString("fbBannerNew").equals("null")) {
                editor.putString("fbbanneradId", null)
            } else {
                editor.putString("fbbanneradId", json.getString("fbBannerNew"))
            }

            if (json.getString("googleInterstitialNew").equals("null")) {
                editor.putString("key", null)
            } else {
                editor.putString("key", json.getString("googleInterstitialNew"))
            }

            if (json.getString("googleRewardedNew").equals("null")) {
                editor.putString("rid", null)
            } else {
                editor.putString("rid", json.getString("googleRewardedNew"))
            }

            if (json.getString("unityId").equals("null")) {
                editor.putString("uvid", null)
            } else {
                editor.putString("uvid", json.getString("unityId"))
            }

            if (json.getString("googleNativeNew").equals("null")) {
                editor.putString("nadId", null)
            } else {
                editor.putString("nadId", json.getString("googleNativeNew"))
            }

            if (json.getString("fbInterstitialNew").equals("null")) {
                editor.putString("fbadId", null)
            } else {
                editor.putString("fbadId", json.getString("fbInterstitialNew"))
            }
            if (json.getString("fbNativeNew").equals("null")) {
                editor.putString("fbnadId", null)
            } else {
                editor.putString("fbnadId", json.getString("fbNativeNew"))
            }
            // The same fbNativeNew value is also written under fbnadIdStatusW and fbnadIdSingle,
            // so all three keys hold one id.
            if (json.getString("fbNativeNew").equals("null")) {
                editor.putString("fbnadIdStatusW", null)
            } else {
                editor.putString("fbnadIdStatusW", json.getString("fbNativeNew"))
            }
            if (json.getString("fbNativeNew").equals("null")) {
                editor.putString("fbnadIdSingle", null)
            } else {
                editor.putString("fbnadIdSingle", json.getString("fbNativeNew"))
            }
            // getInt and getBoolean throw when a key is missing or has the wrong type. Nothing is
            // then saved, because commit below is never reached.
            editor.putInt("showModule", json.getInt("showModule"))
            editor.putInt("displayad", json.getInt("displayAd"))
            editor.putInt("whichAdFirst", json.getInt("whichAdFirst"))
            editor.putBoolean("setWebViewOrNot", json.getBoolean("showWebView"))
            // If Gson leaves this field null, !! throws a NullPointerException, which the generic
            // catch turns into the retry dialog.
            val isLanguageSelectable = settings.isLanguageSelectable!!
            editor.putBoolean("isLanguageSelectable", isLanguageSelectable)
            editor.putString("languageArray", gs.toJson(settings.languages))
            editor.putString("uploadTermsAndCondition", json.getString("uploadTermsAndCondition"))

            // commit writes synchronously, so the activity started next already sees these values.
            editor.commit()

            val info = packageManager.getPackageInfo(packageName, 0)
            val appVersionCode = info.versionCode

            // A response without "version" counts as the installed version, so no update is
            // forced. With server version 12 and installed 11, the update screen opens.
            val newestVersionCode: Int = if (json.has("version")) {
                json.getInt("version")
            } else {
                appVersionCode
            }


            // The checks run in order: an update wins over the moved screen, and the moved screen
            // wins over language handling.
            if (newestVersionCode > appVersionCode) {
                val intent = Intent(this, AppUpdateActivity::class.java)
                if (json.getString("versionMessage") != null) {
                    val versionMessage = json.getString("versionMessage")
                    // The message extra is attached only when it is non-empty. A missing
                    // "versionMessage" key throws and leads to the error dialog instead.
                    if (!versionMessage.isEmpty()) {
                        intent.putExtra("versionMessage", json.getString("versionMessage"))
                    }
                }
                startActivity(intent)
                finish()
            } else if (json.getBoolean("isMoved")) {
                val intent = Intent(this, WeMovedActivity::class.java)
                if (json.getString("movedURL") != null) {
                    val movedURL = json.getString("movedURL")
                    // The description is passed only together with a non-empty URL.
                    if (!movedURL.isEmpty()) {
                        intent.putExtra("movedURL", json.getString("movedURL"))
                        intent.putExtra("movedDescription", json.getString("movedDescription"))
                    }
                }
                startActivity(intent)
                finish()
            } else if (json.getBoolean("isLanguageSelectable")) {
                if (sharedPreferences.getBoolean("languageSelectionDone", false)) {
                    startActivity(Intent(this, MainActivitys::class.java))
                    finish()
                } else {
                    startActivity(Intent(this, LanguageSelectionActivity::class.java))
                    finish()
                }
            } else {

                // Without language selection the first language in the list is applied. An empty
                // list throws IndexOutOfBoundsException, which goes to the error dialog.
                Utils(activity).setLanguageLocale(settings.languages[0].locale)
                val ln = LanguageChange()
                ln.applyUserLanguage(activity)
                Utils(activity)
                        .setLocalLanguageString(settings.languages[0].loacalLanguage)
                Utils(activity).setLocalLanguageCode(settings.languages[0].languageCode)
                startActivity(Intent(this, MainActivitys::class.java))
                finish()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            showDialog(getString(R.string.common_error))
        } catch (e: Exception) {
            e.printStackTrace()
            showDialog(getString(R.string.common_error))
        }

        // Runs on both paths, so the back button is released even after an error.
        clearWait()
    }

    private fun checkFolder() {
        val storage = Storage(activity)

        // Builds the folder path from the storage root plus a fixed folder name, ending in a
        // separator.
        val directory = storage.externalStorageDirectory.toString() + File.separator + "DP Status saver" + File.separator

        storage.createDirectory(directory)
    }

    private fun setSettings() {

        showProgressbar()
        // When offline, no request is made and the dialog appears at once, so neither flag is set
        // until a retry succeeds.
        if (cd.isConnectingToInternet) {
            // The subscription is held in the composite so onDestroy can dispose it and stop late
            // callbacks from reaching a closed activity.
            myCompositeDisposable.add(
                    mAPIService!!.settingDP()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(object : CustomApiObserver(), Disposable {
                                // Stores the result first so that onAnimationEnd can use it if the
                                // animation is still playing; redirects now only when the
                                // animation has already ended, and as onAnimationEnd does, an
                                // empty response goes straight to MainActivitys.
                                override fun onNext(o: String) {
                                    // Assigning res before APIEnd keeps onAnimationEnd from
                                    // reading an uninitialised value.
                                    super.onNext(o)
                                    res = o
                                    APIEnd = true
                                    if (animationEnd) {
                                        if (o.length > 0) {
                                            redirect(o)
                                        } else {
                                            startActivity(Intent(this@SplashActivity, MainActivitys::class.java))
                                            finish()
                                        }
                                    }
                                }

                                // All three error callbacks are handled the same way: the text
                                // passed in is shown in the retry dialog.
                                override fun onCommonError(e: String) {
                                    handleError(e)
                                }

                                override fun onBadGateway(e: String) {
                                    handleError(e)
                                }

                                override fun onBadRequest(e: String) {
                                    handleError(e)
                                }
                            })
            )
        } else {
            clearWait()
            val msg = getString(R.string.internet_error)
            showDialog(msg)
        }

    }

    private fun handleError(response: String) {
        clearWait()
        showDialog(response)
    }

    /**
     * Disposing here cancels a request still in flight when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        myCompositeDisposable.clear()
    }

    override fun onBackPressed() {
        // Back is ignored while a settings request is pending.
        if (!wait!!)
            super.onBackPressed()
    }

    /**
     * The title is the no-internet string for every error, including server errors. The positive
     * button closes the screen. The negative button, labelled with the try-again text, repeats
     * setSettings. If the animation has already ended, a successful retry redirects straight from
     * onNext.
     */
    fun showDialog(message: String) {
        val title = getString(R.string.nointernet)
        val nbtnTxt = getString(R.string.tryagain)

        val commonDialog = CommonDialog(activity, title, message, nbtnTxt, null, false, false, true)
        commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        commonDialog.setCanceledOnTouchOutside(false)
        commonDialog.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                commonDialog.dismiss()
                finish()
            }

            override fun onNegativeButtonClick() {
                commonDialog.dismiss()
                setSettings()
            }
        })
        commonDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog is skipped when the activity is already finishing, so it is not attached to a
        // closing window.
        if (!isFinishing) {
            commonDialog.show()
        }
    }

    /**
     * Marks a request as pending and shows the progress bar before the network call starts.
     */
    fun showProgressbar() {
        wait = true
        val pbar = findViewById<ProgressBar>(R.id.pbar)
        pbar.visibility = View.VISIBLE
    }

    fun clearWait() {
        wait = false
    }
}
