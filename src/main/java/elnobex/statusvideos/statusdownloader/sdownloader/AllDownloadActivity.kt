/*
 * Shows one item passed in by Intent extras (text, image, video or GIF) on a detail screen, and
 * lets the user share it either to WhatsApp or through the general share chooser. onCreate reads
 * the "url", "thumb", "name" and "action" extras. It compares "action" with the companion type
 * codes to choose which content views are visible, and it stores the MIME type that both share
 * methods later put on their Intent. Sharing works only when "url" names an existing local file,
 * which is exposed as a content URI through a FileProvider with the authority packageName +
 * ".provider"; otherwise a CommonDialog explains why. Alongside this, onCreate requests a native
 * ad, and onAdLoaded fills and reveals the ad container once the listener reports a load.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdSettings
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener

import elnobex.statusvideos.statusdownloader.CustomMedia.JZMediaExo
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.Utils

import java.io.File
import java.util.ArrayList

import org.sufficientlysecure.htmltextview.HtmlTextView

import retrofit2.Call

/**
 * Implements NativeAdListener itself, so the ad requested in onCreate reports its load, error,
 * click and impression events straight back to this activity.
 */
class AllDownloadActivity : AppCompatActivity(), NativeAdListener {

   internal lateinit var sharedpreferences: SharedPreferences
   internal lateinit var cd: ConnectionDetector
   internal lateinit var call: Call<String>


    private var mAPIService: ApiInterface? = null
    private var adChoicesContainer: LinearLayout? = null
    /**
     * Created only when fbnadIdSingle() returns non-null; while it stays null, onAdLoaded returns
     * early and the ad container stays hidden.
     */
    private var nativeAd: com.facebook.ads.NativeAd? = null
    private var nativeAdMedia: MediaView? = null
    private var adOptionsView: AdOptionsView? = null
    private var nativeAdLayout: NativeAdLayout? = null
    /**
     * Receives requestedOrientation from before onCreate switches the screen to
     * SCREEN_ORIENTATION_NOSENSOR.
     */
    private var originalScreenOrientationFlag: Int = 0

    internal lateinit var nestedScroll: ScrollView
    internal lateinit var relativeHeader: RelativeLayout
    internal lateinit var imgClose: ImageView
    internal lateinit var txtUserFullName: TextView
    internal lateinit var relativeDataDetails: RelativeLayout
    internal lateinit var relativeContent: RelativeLayout
    internal lateinit var txtText: HtmlTextView
    internal lateinit var imgMainImage: ImageView
    internal lateinit var txtGif: TextView
    internal lateinit var imgWhatsApp: ImageView
    internal lateinit var imgViewDownload: ImageView
    /**
     * Holds the "url" extra. For TEXT_TYPE it is the text itself; for the other types it is the
     * source that Glide or the player loads, and it is copied into videoUrl for sharing.
     */
    internal lateinit var Data: String
    internal lateinit var VideoThumb: String
   internal var ActionType: Int = 0
    /**
     * Type codes 1 to 4 are compared against the "action" extra. Any other value, including the
     * default 0 when the extra is absent, matches no branch, so the inflated layout is left as is
     * and type stays empty.
     */
    companion object {
        val mypreference: String = Common.pref_name
        var TEXT_TYPE: Int =1
            private set
        var IMAGE_TYPE: Int =2
            private set
        var VIDEO_TYPE: Int =3
            private set
        var GIF_TYPE: Int=4
            private set
    }
    var videoId: Int = 0
    internal var commentCount:Int=1
    var videoUrl:String?=""
    var type:String=""
    internal var activity: AppCompatActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alldownload)
        activity = this@AllDownloadActivity
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE)
        mAPIService = ApiUtils.getAPIService(this@AllDownloadActivity)
        cd = ConnectionDetector(this@AllDownloadActivity)
        // Keeps the previous orientation before locking this screen to NOSENSOR for as long as it
        // is open.
        if (activity != null) {
            originalScreenOrientationFlag = activity!!.requestedOrientation
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR

        }

        nativeAdLayout = findViewById(R.id.native_ad_container)
        nativeAdLayout!!.setVisibility(View.GONE)
        adChoicesContainer = findViewById(R.id.ad_choices_container)
        // The ad loads asynchronously. The result arrives later in onAdLoaded or onError, after
        // the content views below are already set up.
        if (Utils(this@AllDownloadActivity).fbnadIdSingle() != null) {
            val fadunitId = Utils(this@AllDownloadActivity).fbnadIdSingle()
            nativeAd = com.facebook.ads.NativeAd(this, fadunitId)
            AdSettings.addTestDevice("TEST_DEVICE_ID_1")
            AdSettings.addTestDevice("TEST_DEVICE_ID_2")
            AdSettings.addTestDevice("TEST_DEVICE_ID_3")
            nativeAd!!.setAdListener(this)
            nativeAd!!.loadAd()
        }
        // Both extras are required. `!!` and `as String` throw when "url" or "thumb" is missing,
        // so this activity crashes if started without them, even for text items.
        Data = intent.getStringExtra("url")!!
        VideoThumb = intent.getStringExtra("thumb") as String

        nestedScroll = findViewById(R.id.nestedScroll)
        relativeHeader = findViewById(R.id.relativeHeader)
        imgClose = findViewById(R.id.imgClose)
        txtUserFullName = findViewById(R.id.txtUserFullName)
        relativeDataDetails = findViewById(R.id.relativeDataDetails)
        relativeContent = findViewById(R.id.relativeContent)
        txtText = findViewById(R.id.txtText)
        imgMainImage = findViewById(R.id.imgMainImage)
        txtGif = findViewById(R.id.txtGif)
        imgWhatsApp = findViewById(R.id.imgWhatsApp)
        imgViewDownload = findViewById(R.id.imgViewDownload)

        // Closing goes through onBackPressed, so a fullscreen video is exited first instead of the
        // activity finishing at once.
        imgClose.setOnClickListener {
            onBackPressed()
        }

        this@AllDownloadActivity.txtUserFullName.text=intent.getStringExtra("name")
        videoUrl=Data
        // Read after videoUrl is set, so every branch below can already rely on Data and videoUrl.
        ActionType = intent.getIntExtra("action",0)

        // Text items show Data in the HTML text view on a background colour from KTUtils.color().
        // The image view, GIF label and video layout are hidden.
        if(ActionType== TEXT_TYPE){
            relativeContent.setBackgroundColor(KTUtils.color())
            txtText.visibility = View.VISIBLE
            imgMainImage.visibility = View.GONE
            txtGif.visibility = View.GONE
            val vdolayout = findViewById<View>(R.id.vdolayout) as RelativeLayout
            vdolayout.visibility = View.GONE
            txtText.setText(Data)
        }else if(ActionType== IMAGE_TYPE){
            type="image/*"
            txtText.visibility = View.GONE
            txtGif.visibility = View.GONE
            val vdolayout = findViewById<View>(R.id.vdolayout) as RelativeLayout
            vdolayout.visibility = View.GONE
            imgMainImage.visibility = View.VISIBLE
            // The placeholder is shown while loading and also on failure. DiskCacheStrategy.ALL
            // caches both the source data and the decoded result, so reopening the same item can
            // skip the download.
            val options = GlideApp.with(this@AllDownloadActivity)
                    .load(Data)
                    .placeholder(R.drawable.default_gray_image_behaviour)
                    .error(R.drawable.default_gray_image_behaviour)
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            options.into(imgMainImage)
        }else if(ActionType== VIDEO_TYPE){

            type="video/*"
            imgMainImage.visibility = View.GONE
            txtGif.visibility = View.GONE

            val vdolayout = findViewById<View>(R.id.vdolayout) as RelativeLayout
            vdolayout.visibility = View.VISIBLE
            txtText.visibility = View.GONE
            val jzVideo = findViewById<View>(R.id.jz_video) as JzvdStd

            // The video plays through the JZMediaExo engine with the app name as title. The
            // thumbnail comes separately from the "thumb" extra and is loaded into the player's
            // own thumbImageView.
            jzVideo.setUp(videoUrl, resources.getString(R.string.app_name), 0, JZMediaExo::class.java)
            Glide.with(this@AllDownloadActivity).load(VideoThumb).into(jzVideo.thumbImageView)
        }else if(ActionType== GIF_TYPE){

type="image/*"
            txtText.visibility = View.GONE
            imgMainImage.visibility = View.VISIBLE
            txtGif.visibility = View.GONE
            val vdolayout = findViewById<View>(R.id.vdolayout) as RelativeLayout
            vdolayout.visibility = View.GONE

            GlideApp.with(this@AllDownloadActivity)
                    .asGif()
                    .load(Data)
                    .into(imgMainImage)


        }

        // Both buttons share the same file and message. The WhatsApp one targets a single package,
        // while the download one lets the system choose the receiver.
        val linearWhatsApp = findViewById<LinearLayout>(R.id.linearWhatsApp)
        linearWhatsApp.setOnClickListener {
            sharemsg()
        }
        val linearDownload = findViewById<LinearLayout>(R.id.linearDownload)
        linearDownload.setOnClickListener {
            shareAll()
        }
    }


    /**
     * First checks that WhatsApp is installed, then that videoUrl is an existing file, and shows a
     * different dialog for each failure. toSend becomes "<download_app_status_daily>\n
     * \n\n<share_url>", which is the same text shareAll builds.
     */
    fun sharemsg() {
        val demoMsg = this@AllDownloadActivity.getString(R.string.download_app_status_daily) + "\n"
        val toSend = "$demoMsg \n\n${this@AllDownloadActivity.getString(R.string.share_url)}"
        val whatsappIntent = this@AllDownloadActivity.packageManager.getLaunchIntentForPackage("com.whatsapp")
        if (whatsappIntent != null) {
            // A remote http URL is not an existing File, so for online items path.exists() is
            // false and the user is asked to download first.
            val path = File(videoUrl)
            if (path.exists()) {
                val shareIntent = Intent()
                // FileProvider.getUriForFile throws IllegalArgumentException if the file lies
                // outside the paths configured for that provider authority.
                val urlFile = FileProvider.getUriForFile(this@AllDownloadActivity, packageName+".provider",path)
                shareIntent.action = Intent.ACTION_SEND
                // setPackage restricts the ACTION_SEND Intent to WhatsApp, so no chooser is shown.
                shareIntent.setPackage("com.whatsapp")
                shareIntent.type = type
                shareIntent.putExtra(Intent.EXTRA_TEXT, toSend)
                shareIntent.putExtra(Intent.EXTRA_TITLE, this@AllDownloadActivity.resources.getString(R.string.app_name))
                shareIntent.putExtra(Intent.EXTRA_STREAM, urlFile)
                this@AllDownloadActivity.startActivity(shareIntent)
            } else {
                showAlert_Dialog(this@AllDownloadActivity, resources.getString(R.string.note), getString(R.string.pls_download_bfor_sare), false)
            }
        } else {
            showAlert_Dialog(this@AllDownloadActivity, resources.getString(R.string.error), getString(R.string.whats_doesnt_install), false)
        }
    }

    /**
     * Same file check and message as sharemsg but with no package set, so any app that accepts the
     * MIME type can receive it. A missing file shows the pls_download_vdo note.
     */
    fun shareAll() {
        val demoMsg = this@AllDownloadActivity.getString(R.string.download_app_status_daily) + "\n"
        val toSend = "$demoMsg \n\n${this@AllDownloadActivity.getString(R.string.share_url)}"
        val path = File(videoUrl)
        if (path.exists()) {
            val shareIntent = Intent()
            val urlFile = FileProvider.getUriForFile(this@AllDownloadActivity,packageName+".provider",path)
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = type
            shareIntent.putExtra(Intent.EXTRA_TEXT, toSend)
            shareIntent.putExtra(Intent.EXTRA_TITLE, this@AllDownloadActivity.resources.getString(R.string.app_name))
            shareIntent.putExtra(Intent.EXTRA_STREAM, urlFile)
            this@AllDownloadActivity.startActivity(shareIntent)
        } else {
            showAlert_Dialog(this@AllDownloadActivity, resources.getString(R.string.note), getString(R.string.pls_download_vdo), false)
        }

    }

    /**
     * Jzvd's orientation settings are static and shared by every player in the app, so they are
     * reset to portrait whenever this screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Releases all playing videos when leaving the screen. It also sets fullscreen back to sensor
     * landscape, which other screens using Jzvd will then inherit.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Builds a CommonDialog with the given title and message. Touching outside does not cancel it,
     * and the positive button dismisses it. The dialog is shown only while the activity is not
     * finishing, since showing a window for a finishing activity can fail.
     */
    fun showAlert_Dialog(context: Context?, title: String, message: String, status: Boolean?) {
        var dialog: CommonDialog= CommonDialog(this@AllDownloadActivity, title, message, null, null, true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                dialog.dismiss()
            }

            override fun onNegativeButtonClick() {

            }


        })
        // A transparent window background lets the dialog's own layout define its visible shape.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!isFinishing) {
            dialog.show()
        }
    }

    /**
     * Jzvd.backPress() returns true when the player consumed the press, for example by leaving
     * fullscreen; only otherwise does the activity close.
     */
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
        finish()
    }


    override fun onAdClicked(p0: Ad?) {
        Log.e("onAdClicked------", "onAdClicked")
    }

    /**
     * Only logs the error. The ad container stays GONE, as set in onCreate.
     */
    override fun onError(ad: Ad?, adError: AdError?) {
        Log.e("errrrFBN------", adError?.errorMessage)
    }

    override fun onMediaDownloaded(p0: Ad?) {
    }

    /**
     * Ignores callbacks for any ad object other than the current nativeAd, and also returns if the
     * container view is gone. unregisterView clears any earlier registration before inflateAd
     * registers the views again.
     */
    override fun onAdLoaded(ad: Ad?) {
        Log.e("onAdLoaded------", "onAdLoaded")
        if (nativeAd == null || nativeAd !== ad) {
            return
        }
        if (findViewById<View>(R.id.native_ad_container) == null) {
            return
        }
        nativeAd!!.unregisterView()
        nativeAdLayout!!.setVisibility(View.VISIBLE)
        if (adChoicesContainer != null) {
            // The container is cleared before the AdOptionsView is inserted at index 0, so
            // repeated loads do not stack several option views.
            adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout)
            adChoicesContainer!!.removeAllViews()
            adChoicesContainer!!.addView(adOptionsView, 0)
        }
        if (nativeAdLayout != null)
            inflateAd(nativeAd!!, nativeAdLayout!!)
        // Logs which ad component received ACTION_DOWN. Returning false leaves the touch
        // unconsumed, so the ad's own click handling still runs.
        nativeAd!!.setOnTouchListener { v, event ->
            if (event.action != MotionEvent.ACTION_DOWN) return@setOnTouchListener false

            when (v.getId()) {
                R.id.native_ad_call_to_action -> Log.e("FBN", "Call to action button clicked")
                R.id.native_ad_media -> Log.e("FBN", "Main image clicked")
                else -> Log.e("FBN", "Other ad component clicked")
            }
            return@setOnTouchListener false
        }
    }


    /**
     * Copies the ad's text fields into the layout, then registers the icon, media view and
     * call-to-action button as the clickable parts.
     */
    private fun inflateAd(nativeAd: com.facebook.ads.NativeAd, nativeAdLayout: View) {
        // Create native UI using the ad metadata.
        val nativeAdIcon = nativeAdLayout.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = nativeAdLayout.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdBody = nativeAdLayout.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = nativeAdLayout.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdSocialContext = nativeAdLayout.findViewById<TextView>(R.id.native_ad_social_context)

        val nativeAdCallToAction = nativeAdLayout.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media)
        nativeAdMedia!!.setListener(getMediaViewListener())

        nativeAdSocialContext.text = nativeAd.adSocialContext
        nativeAdCallToAction.text = nativeAd.adCallToAction
        // INVISIBLE instead of GONE keeps the button's space in the layout when the ad has no call
        // to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        sponsoredLabel.setText(R.string.sponsored)

        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdIcon)
        clickableViews.add(nativeAdMedia!!)
        clickableViews.add(nativeAdCallToAction)


        // Only the views in clickableViews trigger the ad click; the rest of nativeAdLayout is
        // registered for impressions but does not respond to clicks.
        nativeAd.registerViewForInteraction(
                nativeAdLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews)

        // Tags each view with its ad component role so the SDK can identify the title, body, icon,
        // social context and call to action.
        com.facebook.ads.NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, com.facebook.ads.NativeAdBase.NativeComponentTag.AD_ICON)
        com.facebook.ads.NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, com.facebook.ads.NativeAdBase.NativeComponentTag.AD_TITLE)
        com.facebook.ads.NativeAdBase.NativeComponentTag.tagView(nativeAdBody, com.facebook.ads.NativeAdBase.NativeComponentTag.AD_BODY)
        com.facebook.ads.NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, com.facebook.ads.NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT)
        com.facebook.ads.NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, com.facebook.ads.NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION)
    }

    /**
     * Every callback only logs the media event and does not change playback or layout.
     */
    private fun getMediaViewListener(): MediaViewListener {
        return object : MediaViewListener {
            override fun onVolumeChange(mediaView: MediaView, volume: Float) {
                Log.e("FBN", "MediaViewEvent: Volume $volume")
            }

            override fun onPause(mediaView: MediaView) {
                Log.e("FBN", "MediaViewEvent: Paused")
            }

            override fun onPlay(mediaView: MediaView) {
                Log.e("FBN", "MediaViewEvent: Play")
            }

            override fun onFullscreenBackground(mediaView: MediaView) {
                Log.e("FBN", "MediaViewEvent: FullscreenBackground")
            }

            override fun onFullscreenForeground(mediaView: MediaView) {
                Log.e("FBN", "MediaViewEvent: FullscreenForeground")
            }

            override fun onExitFullscreen(mediaView: MediaView) {
                Log.e("FBN", "MediaViewEvent: ExitFullscreen")
            }

            override fun onEnterFullscreen(mediaView: MediaView) {
                Log.e("FBN", "MediaViewEvent: EnterFullscreen")
            }

            override fun onComplete(mediaView: MediaView) {
                Log.e("FBN", "MediaViewEvent: Completed")
            }
        }
    }

    override fun onLoggingImpression(p0: Ad?) {
    }

}
