/*
 * Shows a menu of five games and decides, per tap, whether to open a game's level screen at once,
 * offer a rewarded video first, or send the user to a login screen. In onCreateView it loads a
 * Google rewarded ad, initializes Unity monetization and requests a Facebook native ad, each only
 * when Utils returns an id for that network. The tapped game's code, 1 to 5, is kept in
 * whichActivityVideo so that ad callbacks arriving later can open the right game through
 * reDirectVideo. The "videocancel" preference is set true when a Google rewarded ad closes, and
 * set false again in onStop and onDestroy.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdSettings
import com.facebook.ads.MediaViewListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.UnityServices
import com.unity3d.services.core.misc.Utilities
import com.unity3d.services.monetization.IUnityMonetizationListener
import com.unity3d.services.monetization.UnityMonetization
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent
import com.unity3d.services.monetization.placementcontent.core.PlacementContent

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.bp.LevelsJoinPartsActivity
import elnobex.statusvideos.statusdownloader.coloredpipes.LevelsColoredActivity
import elnobex.statusvideos.statusdownloader.d.finddiff.LevelFindDiffernce
import elnobex.statusvideos.statusdownloader.d.guessword.LevelActivity
import elnobex.statusvideos.statusdownloader.hiddenobjects.LevelHiddenObject
import elnobex.statusvideos.statusdownloader.sdownloader.VideoLogin
import elnobex.statusvideos.statusdownloader.utils.ClickSound
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.Utils

/**
 * The fragment is its own Google rewarded-video listener and Facebook native-ad listener, so the
 * SDK callbacks below all land on this instance and share its fields.
 */
class MoreFragment : Fragment(), RewardedVideoAdListener, NativeAdListener {
    internal lateinit var rootView: View

    private var nativeAd: NativeAd? = null

    private var nativeAdLayout: NativeAdLayout? = null

    private var adOptionsView: AdOptionsView? = null

    private var adChoicesContainer: LinearLayout? = null

    private var nativeAdMedia: com.facebook.ads.MediaView? = null

    /**
     * Holds the activity's requested orientation as read just before this fragment locks it in
     * onCreateView.
     */
    private var originalScreenOrientationFlag: Int = 0

    internal lateinit var sharedPreferences: SharedPreferences

    var mRewardedVideoAd: RewardedVideoAd? = null


    /**
     * Game code 1 to 5 as mapped in reDirectVideo; it stays 0 until a game is tapped, and
     * reDirectVideo ignores 0.
     */
    internal var whichActivityVideo: Int = 0
    /**
     * offerRewardedVideo sets this to 2, and onRewardedVideoAdClosed opens the game only when it
     * equals 2.
     */
    internal var isCameFrom: Int = 0
    /**
     * Which network the watch-video dialog will use: 1 for Google, 2 for Unity, 0 for none; the OK
     * button sets it back to 0 before showing the ad.
     */
    internal var rewardedAdSource: Int = 0
    /**
     * Unity placement id, used for the readiness check, for fetching the placement content and for
     * matching the finished placement in onAdFinished.
     */
    val rewardedPlacementId = "rewardedVideo"

    internal var pref_name = Common.pref_name


    /**
     * Stays null when Utils supplies no Unity game id, in which case Unity is not initialized in
     * onCreateView.
     */
    private var unityGameID: String? = null

    internal lateinit var dialogTitle: String
    internal lateinit var watchVideoText: String
    internal lateinit var cancelText: String
    internal lateinit var nextScreenMessage: String

    companion object {
        fun newInstance() = MoreFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_more, container, false)

        // activity!! throws if the fragment is not attached; preferences are opened under
        // Common.pref_name in private mode.
        sharedPreferences = activity!!.getSharedPreferences(pref_name, Context.MODE_PRIVATE)

        initView(rootView)

        // Saves the activity's current orientation request, then fixes the orientation so rotating
        // the device does not change it.
        if (getActivity() != null) {
            originalScreenOrientationFlag = activity!!.requestedOrientation
            activity!!.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)
        }

        unityGameID = Utils(activity).unityGameId()

        // Each ad network is set up only when Utils returns an id for it, so a missing id silently
        // disables that source.
        if (Utils(activity).googleRewardedId() != null) {
            fillVideoAdgoogle()
        }

        if (unityGameID != null) {
            fillunityVideo()
        }


        // The native container starts hidden and is shown only in onAdLoaded, so a failed or
        // unfilled ad leaves no empty space.
        nativeAdLayout = rootView.findViewById(R.id.native_ad_container_one)
        nativeAdLayout!!.setVisibility(View.GONE)
        adChoicesContainer = rootView.findViewById(R.id.ad_choices_container) as LinearLayout

        // The fragment is passed as the listener, so the load result arrives in onAdLoaded or
        // onError below; the listed ids are registered as Facebook test devices before loading.
        if (Utils(activity).fbnadIdSingle() != null) {
            nativeAd = NativeAd(activity, Utils(activity).fbnadIdSingle())
            AdSettings.addTestDevice("ac5df8bd-5ec7-43b4-a4ff-532c9b5d2887")
            AdSettings.addTestDevice("eee29cd7-2258-4f60-b1bf-a6dc459cc71f")
            AdSettings.addTestDevice("218b080a-90f6-476e-91f6-0f572cf3bac1")
            AdSettings.addTestDevice("b0b67133-3197-4439-b380-5947c3e28b45")
            val nativeAdListener = this
            nativeAd!!.setAdListener(nativeAdListener)
            nativeAd!!.loadAd()
        }

        // showWatchVideoDialog reads these lateinit strings, so it must not run before onCreateView
        // reaches this point.
        nextScreenMessage = getString(R.string.next_screen_message)
        dialogTitle = getString(R.string.app_name)
        watchVideoText = getString(R.string.watch_video)
        cancelText = getString(R.string.cancel)

        return rootView
    }

    /**
     * Wires the five game tiles with the same flow; they differ only in tile id, the Utils flag
     * checked and the game code. For example, layout_coloredpipes checks getFirstTimejoinPoint and
     * uses code 4, which reDirectVideo maps to LevelsColoredActivity.
     */
    private fun initView(rootView: View?) {
        rootView!!.findViewById<LinearLayout>(R.id.layout_finddiff).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Recorded before the id check, so it is set even when the login alert is the
                // outcome.
                Utils(activity).setLoginFrom(1)
                val regIDD = Utils(activity).getRegIdVdo()
                // A missing id or any nonzero number lets the game proceed; only an id that parses
                // to 0 shows the login alert. For example "0" gives the alert and "15" continues.
                if (regIDD == null || regIDD.toInt() != 0) {
                    // A false flag routes through offerRewardedVideo; a true flag opens the game
                    // directly.
                    if (!Utils(activity).getFirstTimeFindDifference()) {
                        playSound()
                        // Set before offerRewardedVideo because the Google close callback later
                        // reads it to know which game to open.
                        whichActivityVideo = 1
                        offerRewardedVideo(1)
                    } else {
                        playSound()
                        whichActivityVideo = 1
                        reDirectVideo(1)
                    }
                } else {
                    showAlert_Dialog(getString(R.string.app_name), getString(R.string.game_play_login))
                }
            }
        })
        rootView.findViewById<LinearLayout>(R.id.layout_findobject).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Utils(activity).setLoginFrom(1)
                val regIDD = Utils(activity).getRegIdVdo()
                if (regIDD == null || regIDD.toInt() != 0) {
                    if (!Utils(activity).getFirstTimeFindObject()) {
                        playSound()
                        whichActivityVideo = 2
                        offerRewardedVideo(2)
                    } else {
                        playSound()
                        whichActivityVideo = 2
                        reDirectVideo(2)
                    }
                } else {
                    showAlert_Dialog(getString(R.string.app_name), getString(R.string.game_play_login))
                }
            }
        })
        rootView.findViewById<LinearLayout>(R.id.layout_guessceleb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Utils(activity).setLoginFrom(1)
                val regIDD = Utils(activity).getRegIdVdo()
                if (regIDD == null || regIDD.toInt() != 0) {
                    if (!Utils(activity).getFirstTimeGuessWord()) {
                        playSound()
                        whichActivityVideo = 3
                        offerRewardedVideo(3)
                    } else {
                        playSound()
                        whichActivityVideo = 3
                        reDirectVideo(3)
                    }
                } else {
                    showAlert_Dialog(getString(R.string.app_name), getString(R.string.game_play_login))
                }
            }
        })
        rootView.findViewById<LinearLayout>(R.id.layout_coloredpipes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Utils(activity).setLoginFrom(1)
                val regIDD = Utils(activity).getRegIdVdo()
                if (regIDD == null || regIDD.toInt() != 0) {
                    if (!Utils(activity).getFirstTimejoinPoint()) {
                        playSound()
                        whichActivityVideo = 4
                        offerRewardedVideo(4)
                    } else {
                        playSound()
                        whichActivityVideo = 4
                        reDirectVideo(4)
                    }
                } else {
                    showAlert_Dialog(getString(R.string.app_name), getString(R.string.game_play_login))
                }
            }
        })
        rootView.findViewById<LinearLayout>(R.id.layout_joinparts).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Utils(activity).setLoginFrom(1)
                val regIDD = Utils(activity).getRegIdVdo()
                if (regIDD == null || regIDD.toInt() != 0) {
                    if (!Utils(activity).getFirstTimeJoinParts()) {
                        playSound()
                        whichActivityVideo = 5
                        offerRewardedVideo(5)
                    } else {
                        playSound()
                        whichActivityVideo = 5
                        reDirectVideo(5)
                    }
                } else {
                    showAlert_Dialog(getString(R.string.app_name), getString(R.string.game_play_login))
                }
            }
        })
    }

    /**
     * Shows a non-cancelable alert whose OK button dismisses it and opens VideoLogin, while Cancel
     * only dismisses. The game tiles call it when the registration id is 0.
     */
    fun showAlert_Dialog(title: String, message: String) {
        if (getActivity() != null) {

            val dialogGame = Dialog(activity!!)
            dialogGame.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogGame.setContentView(R.layout.dialogpic)
            dialogGame.setCanceledOnTouchOutside(false)
            dialogGame.setCancelable(false)
            // Copies the window's current attributes first, so only width, height and gravity
            // change and the rest are kept.
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(dialogGame.window!!.attributes)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            dialogGame.window!!.attributes = layoutParams
            // The animation is set on the attributes object after it has been assigned back to the
            // window.
            dialogGame.window!!.attributes.windowAnimations = R.style.DialogAnimation
            // A transparent window background lets the dialogpic layout's own background shape
            // show.
            dialogGame.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val txt = dialogGame.findViewById<TextView>(R.id.txt) as AppCompatTextView
            val titleView = dialogGame.findViewById<TextView>(R.id.title) as AppCompatTextView
            val txt_cancle = dialogGame.findViewById<TextView>(R.id.txt_cancle) as AppCompatTextView
            val txtokay = dialogGame.findViewById<TextView>(R.id.txt_okay) as AppCompatTextView
            txtokay.setText(getString(R.string.okay))

            txt.setText(message)
            titleView.setText(title)
            txt_cancle.setText(getString(R.string.cancel))
            txt_cancle.setVisibility(View.VISIBLE)
            txtokay.setVisibility(View.VISIBLE)
            txt_cancle.setOnClickListener { v ->
                dialogGame.dismiss()
            }

            txtokay.setOnClickListener { v ->
                dialogGame.dismiss()
                val intent = Intent(activity, VideoLogin::class.java)
                startActivity(intent)
            }
            // Skips showing the dialog when the activity is already closing, since a dialog needs
            // a live activity window.
            if (!activity!!.isFinishing()) {
                dialogGame.show()
            }


        }
    }


    override fun onAdClicked(ad: Ad?) {
        Log.e("onAdClicked------", "onAdClicked")
    }

    /**
     * Only logs the error; the native container stays hidden.
     */
    override fun onError(ad: Ad?, adError: AdError?) {
        // Native ad failed to load
        Log.e("errrrFBN------", adError?.errorMessage)
    }

    /**
     * Handles only the ad object this fragment created. It unregisters earlier views, reveals the
     * container, installs the AdOptionsView, binds the ad's fields through inflateAd and attaches
     * a touch logger.
     */
    override fun onAdLoaded(ad: Ad?) {
        Log.e("onAdLoaded------", "onAdLoaded")
        if (nativeAd == null || nativeAd !== ad) {
            return
        }

        // Returns early if the layout has no native_ad_container, or if the fragment's view is
        // already gone.
        view?.findViewById<View>(R.id.native_ad_container) ?: return
        // Unregister last ad

        nativeAd!!.unregisterView()

        // The container is made visible only once a matching ad has actually loaded.
        nativeAdLayout!!.setVisibility(View.VISIBLE)


        // Old children are removed first so repeated loads do not stack AdOptionsViews in the
        // container.
        if (adChoicesContainer != null) {
            adOptionsView = AdOptionsView(activity, nativeAd, nativeAdLayout)
            adChoicesContainer!!.removeAllViews()
            adChoicesContainer!!.addView(adOptionsView, 0)
        }

        if (nativeAdLayout != null) {
            inflateAd(nativeAd!!, nativeAdLayout!!)
        }

        // The listener only logs which part was touched and returns false, so it does not consume
        // the touch.
        nativeAd!!.setOnTouchListener { v, event ->
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                when (v.getId()) {
                    R.id.native_ad_call_to_action -> Log.e("FBN", "Call to action button clicked")
                    R.id.native_ad_media -> Log.e("FBN", "Main image clicked")
                    else -> Log.e("FBN", "Other ad component clicked")
                }
            }
            false
        }
    }

    /**
     * Binds a loaded native ad to its views. Icon, media and call-to-action button are registered
     * as the clickable views, and the title, body, social context and button are tagged with their
     * component roles for the SDK.
     */
    private fun inflateAd(nativeAd: NativeAd, adView: View) {

        val nativeAdIcon = adView.findViewById<View>(R.id.native_ad_icon) as com.facebook.ads.MediaView
        val nativeAdTitle = adView.findViewById<View>(R.id.native_ad_title) as TextView
        val nativeAdBody = adView.findViewById<View>(R.id.native_ad_body) as TextView
        val sponsoredLabel = adView.findViewById<View>(R.id.native_ad_sponsored_label) as TextView
        val context = adView.findViewById<View>(R.id.native_ad_social_context) as TextView
        val nativeAdCallToAction = adView.findViewById<View>(R.id.native_ad_call_to_action) as Button

        // Kept in a field and given the logging MediaViewListener so media playback events are
        // reported.
        nativeAdMedia = adView.findViewById<View>(R.id.native_ad_media) as com.facebook.ads.MediaView
        nativeAdMedia!!.setListener(getMediaViewListener())

        context.setText(nativeAd.getAdSocialContext())
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction())
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE)
        nativeAdTitle.setText(nativeAd.getAdvertiserName())
        nativeAdBody.setText(nativeAd.getAdBodyText())
        sponsoredLabel.setText(R.string.sponsored)

        // Only these three views respond to clicks; the title and body text are not registered as
        // clickable.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdIcon)
        clickableViews.add(nativeAdMedia!!)
        clickableViews.add(nativeAdCallToAction)

        // Registers the nativeAdLayout field as the ad container; onAdLoaded passes that same
        // layout in as adView.
        nativeAd.registerViewForInteraction(
                nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews
        )

        // tag views
        NativeAdBase.NativeComponentTag.tagView(
                nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON
        )

        NativeAdBase.NativeComponentTag.tagView(
                nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE
        )
        NativeAdBase.NativeComponentTag.tagView(
                nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY
        )

        NativeAdBase.NativeComponentTag.tagView(
                context, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT
        )

        NativeAdBase.NativeComponentTag.tagView(
                nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION
        )
    }

    /**
     * Returns a listener that only logs each media event; playback itself is left to the SDK.
     */
    private fun getMediaViewListener(): MediaViewListener {

        return object : MediaViewListener {
            override fun onVolumeChange(mediaView: com.facebook.ads.MediaView, volume: Float) {
                Log.e("FBN", "MediaViewEvent: Volume $volume")
            }

            override fun onPause(mediaView: com.facebook.ads.MediaView) {
                Log.e("FBN", "MediaViewEvent: Paused")
            }

            override fun onPlay(mediaView: com.facebook.ads.MediaView) {
                Log.e("FBN", "MediaViewEvent: Play")
            }


            override fun onFullscreenBackground(mediaView: com.facebook.ads.MediaView) {
                Log.e("FBN", "MediaViewEvent: FullscreenBackground")
            }

            override fun onFullscreenForeground(mediaView: com.facebook.ads.MediaView) {
                Log.e("FBN", "MediaViewEvent: FullscreenForeground")
            }

            override fun onExitFullscreen(mediaView: com.facebook.ads.MediaView) {
                Log.e("FBN", "MediaViewEvent: ExitFullscreen")
            }

            override fun onEnterFullscreen(mediaView: com.facebook.ads.MediaView) {
                Log.e("FBN", "MediaViewEvent: EnterFullscreen")
            }

            override fun onComplete(mediaView: com.facebook.ads.MediaView) {
                Log.e("FBN", "MediaViewEvent: Completed")
            }

        }
    }

    /**
     * Maps a game code to its level screen: 1 find-difference, 2 hidden object, 3 LevelActivity, 4
     * colored pipes, 5 join parts. Any other value, such as the initial 0, starts nothing.
     */
    fun reDirectVideo(cc: Int) {
        when (cc) {
            5 -> startActivity(Intent(activity, LevelsJoinPartsActivity::class.java))
            4 -> startActivity(Intent(activity, LevelsColoredActivity::class.java))
            3 -> startActivity(Intent(activity, LevelActivity::class.java))
            2 -> startActivity(Intent(activity, LevelHiddenObject::class.java))
            1 -> startActivity(Intent(activity, LevelFindDiffernce::class.java))
        }
    }

    /**
     * Obtains the rewarded-video instance for this activity, makes this fragment its listener, and
     * starts the first load.
     */
    private fun fillVideoAdgoogle() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
        mRewardedVideoAd!!.setRewardedVideoAdListener(this)
        loadRewardedVideoAd()
    }

     /**
      * Initializes Unity monetization with the stored game id and test mode off; it runs again
      * after a completed Unity ad, when no ad is ready, and on any Unity service error.
      */
     fun fillunityVideo() {

        val defaultListener = UnityListener()
        UnityMonetization.initialize(activity, unityGameID, defaultListener, false)
    }

    /**
     * Readiness is queried directly in offerRewardedVideo, so only the error callback acts: it
     * initializes Unity again with the same game id.
     */
    private inner class UnityListener : IUnityMonetizationListener {

        override fun onPlacementContentReady(placementId: String, placementContent: PlacementContent) {


        }

        override fun onPlacementContentStateChange(placementId: String, placementContent: PlacementContent, previousState: UnityMonetization.PlacementContentState, newState: UnityMonetization.PlacementContentState) {


        }

        override fun onUnityServicesError(serviceError: UnityServices.UnityServicesError, message: String) {

            fillunityVideo()
        }
    }

    private fun loadRewardedVideoAd() {


        // Uses the same googleRewardedId that gated fillVideoAdgoogle, and marks the listed device as
        // a test device. With no such id no rewarded ad was made, and nothing loads.
        mRewardedVideoAd?.loadAd(Utils(activity).googleRewardedId(),
                AdRequest.Builder().addTestDevice("9F1F7A0FEDFB9B3B9BC25CB4259E5B01").build())
    }

    /**
     * Prefers a loaded rewarded video, then a ready Unity placement, and records the source in
     * rewardedAdSource (1 or 2) for the dialog's OK button. With neither ready, the game opens at once
     * and both sources start loading again.
     */
    fun offerRewardedVideo(game: Int) {
        // Makes onRewardedVideoAdClosed open the game after a Google ad closes.
        isCameFrom = 2

        // Google is checked first; when both networks are ready the Google ad is offered.
        if (mRewardedVideoAd != null && mRewardedVideoAd!!.isLoaded()) {
            rewardedAdSource = 1
            showWatchVideoDialog(game)
        } else {
            if (UnityMonetization.isReady(rewardedPlacementId)) {
                rewardedAdSource = 2
                showWatchVideoDialog(game)
            } else {

                // With no ad ready the game opens immediately, and both networks are asked to
                // prepare for the next tap.
                reDirectVideo(game)
                fillunityVideo()
                loadRewardedVideoAd()
            }

        }

    }

    override fun onRewardedVideoAdLoaded() {}

    override fun onRewardedVideoAdOpened() {}

    override fun onRewardedVideoCompleted() {}

    override fun onRewardedVideoAdLeftApplication() {}

    /**
     * Requests a fresh ad, marks "videocancel" true, then opens the tapped game. The game opens on
     * close regardless of whether onRewarded was called first.
     */
    override fun onRewardedVideoAdClosed() {

        // Posts the reload to the UI thread through Unity's Utilities helper.
        Utilities.runOnUiThread(object : Runnable {
            override fun run() {

                loadRewardedVideoAd()
            }
        })

        val editor = sharedPreferences.edit()
        editor.putBoolean("videocancel", true)
        // commit writes synchronously, so the flag is stored before the game activity starts.
        editor.commit()

        if (isCameFrom == 2) {
            reDirectVideo(whichActivityVideo)
        }
    }

    /**
     * Only requests the next ad; opening the game is left to onRewardedVideoAdClosed.
     */
    override fun onRewarded(rewardItem: RewardItem) {
        Utilities.runOnUiThread(object : Runnable {
            override fun run() {

                loadRewardedVideoAd()
            }
        })
    }

    override fun onRewardedVideoStarted() {}

    /**
     * Requests another load straight away on the UI thread, using the same ad id.
     */
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Utilities.runOnUiThread(object : Runnable {
            override fun run() {

                loadRewardedVideoAd()
            }
        })
    }

    override fun onLoggingImpression(ad: Ad?) {}

    override fun onMediaDownloaded(ad: Ad?) {}

    /**
     * Builds the same dialog as showAlert_Dialog but with the cached strings; Cancel only
     * dismisses, while OK plays the ad chosen by rewardedAdSource.
     */
    fun showWatchVideoDialog(game: Int) {
        val dialog_mobile = Dialog(this.activity!!)
        dialog_mobile.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_mobile.setContentView(R.layout.dialogpic)
        dialog_mobile.setCanceledOnTouchOutside(false)
        dialog_mobile.setCancelable(false)
        val lp1 = WindowManager.LayoutParams()
        lp1.copyFrom(dialog_mobile.window!!.attributes)
        lp1.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp1.gravity = Gravity.CENTER
        dialog_mobile.window!!.attributes = lp1
        dialog_mobile.window!!.attributes!!.windowAnimations = R.style.DialogAnimation
        dialog_mobile.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val txt = dialog_mobile.findViewById<View>(R.id.txt) as AppCompatTextView
        val titleView = dialog_mobile.findViewById<View>(R.id.title) as AppCompatTextView
        val txt_cancle = dialog_mobile.findViewById<View>(R.id.txt_cancle) as AppCompatTextView
        val txtokay = dialog_mobile.findViewById<View>(R.id.txt_okay) as AppCompatTextView

        txtokay.setText(this.watchVideoText)
        txt.setText(this.nextScreenMessage)
        titleView.setText(this.dialogTitle)
        txt_cancle.setText(this.cancelText)
        txt_cancle.setVisibility(View.VISIBLE)
        txt_cancle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                playSound()
                dialog_mobile.dismiss()
            }

        })
        txtokay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                playSound()
                dialog_mobile.dismiss()
                if (rewardedAdSource == 1) {
                    rewardedAdSource = 0
                    // Reached only when offerRewardedVideo saw this ad loaded, so
                    // mRewardedVideoAd is non-null here.
                    mRewardedVideoAd!!.show()
                } else if (rewardedAdSource == 2) {
                    // Cleared before fetching the content, so a second OK tap cannot replay the
                    // same source.
                    rewardedAdSource = 0
                    // ad ready for specificPlacementId.

                    val placementContent = UnityMonetization.getPlacementContent(rewardedPlacementId)
                    // Only SHOW_AD content is played; for any other type nothing happens and the
                    // game does not open.
                    if (placementContent.type.equals("SHOW_AD", ignoreCase = true)) {


                        (placementContent as ShowAdPlacementContent).show(activity, object : IShowAdListener {
                            override fun onAdStarted (placementId : String){

                            }
                            // The game opens only when this placement finishes as COMPLETED; a
                            // skipped or failed view leaves the user on the menu, unlike the
                            // Google path, which opens on close.
                            override fun onAdFinished(placementId: String, finishState: UnityAds.FinishState) {
                                if (finishState === UnityAds.FinishState.COMPLETED && placementId == rewardedPlacementId) {
                                    // Posts to the UI thread, where it starts the game and
                                    // prepares Unity for the next offer.
                                    Utilities.runOnUiThread(object : Runnable {
                                        override fun run() {
                                            reDirectVideo(game)
                                            fillunityVideo()
                                        }
                                    })

                                }
                            }


                        })
                    }

                }


            }

        })
        // The dialog is shown without checking whether the activity is finishing.
        dialog_mobile.show()
    }

    /**
     * Stores "videocancel" as false and releases the rewarded-video instance; the Google ad is
     * destroyed after super.onDestroy has run.
     */
    override fun onDestroy() {
        val editor = sharedPreferences.edit()
        editor.putBoolean("videocancel", false)
        editor.commit()
        super.onDestroy()

        if (mRewardedVideoAd != null) {
            mRewardedVideoAd!!.destroy(activity)
        }
        stopSound()
    }

    /**
     * Also stores "videocancel" as false, so the true value from a closed ad lasts only until this
     * fragment next stops.
     */
    override fun onStop() {

        super.onStop()
        val editor = sharedPreferences.edit()
        editor.putBoolean("videocancel", false)
        editor.commit()
        stopSound()
    }

    /**
     * Pauses the rewarded video before the fragment's own pause handling.
     */
    override fun onPause() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd!!.pause(activity)
        }
        super.onPause()
    }

    /**
     * Resumes the rewarded video before the fragment's own resume handling.
     */
    override fun onResume() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd!!.resume(activity)
        }
        super.onResume()
    }

    /**
     * Creates a new ClickSound each time and plays it; activity!! throws if the fragment is
     * detached.
     */
    internal fun playSound() {
        ClickSound(activity!!).playSound()
    }

    internal fun stopSound() {
    }

}
