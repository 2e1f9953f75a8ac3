/*
 * Shows one shared post, fetched from the server by the id in the launching intent, as text,
 * image, video or GIF, with like, comment, share and download actions and a native ad. onCreate
 * binds the views, starts the ad load, reads the "id" extra and calls getData. getData posts an
 * encrypted JSON body, decrypts the reply and copies its fields into the activity's properties,
 * then calls mainData to render the post according to ActionType. mainData sets FileName and the
 * MIME type that the share and download handlers read later, and it is the only place those
 * handlers are attached, so none of them exist until a fetch succeeds. Sharing a media post first
 * needs a local copy in the app-named folder on external storage; when that copy is missing,
 * startDownloadAndShare fetches it and then calls the same share method again.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView

import cn.jzvd.Jzvd

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.androidnetworking.interfaces.DownloadProgressListener
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdSettings
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase.NativeComponentTag
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener

import de.hdodenhof.circleimageview.CircleImageView

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.CustomMedia.JZMediaExo
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.Utils

import java.io.File
import java.util.ArrayList
import java.util.Random

import kotlinx.android.synthetic.main.activity_allpreview.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlTextView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements NativeAdListener itself, so the ad callbacks at the end of the class receive the
 * events of the NativeAd built in onCreate.
 */
class AllPreviewNotificationActivity : AppCompatActivity(), NativeAdListener {

    /**
     * View references assigned in onCreate right after setContentView; being lateinit, reading any
     * of them before those lookups throws UninitializedPropertyAccessException.
     */
    internal lateinit var nestedScroll: NestedScrollView
    internal lateinit var relativeHeader: RelativeLayout
    internal lateinit var imgClose: ImageView
    internal lateinit var imgUser: CircleImageView
    internal lateinit var txtUserFullName: TextView
    internal lateinit var imgShare: ImageView

    internal lateinit var relativeDataDetails: RelativeLayout
    internal lateinit var relativeContent: RelativeLayout
    internal lateinit var txtText: HtmlTextView
    internal lateinit var imgMainImage: ImageView

    internal lateinit var linearWhatsApp: LinearLayout
    internal lateinit var imgWhatsApp: ImageView
    internal lateinit var txtWhatsApp: TextView

    internal lateinit var linearLike: LinearLayout
    internal lateinit var imgLike: ImageView
    internal lateinit var txtLike: TextView

    internal lateinit var linearComment: LinearLayout
    internal lateinit var imgComment: ImageView
    internal lateinit var txtComment: TextView

    internal lateinit var linearDownload: LinearLayout
    internal lateinit var imgViewDownload: ImageView

    /**
     * Set to this in onCreate and dereferenced with !! throughout, serving as the context for
     * Glide, intents, permissions and dialogs.
     */
    internal var activity: AppCompatActivity? = null
    internal lateinit var sharedpreferences: SharedPreferences
    var videoId = 0
    /**
     * Checked at the start of getData to decide between making the network call and showing the
     * offline alert.
     */
    internal lateinit var cd: ConnectionDetector
    /**
     * Post id from the "id" intent extra, 0 when the extra is absent; sent as generalInfoId, used
     * in FileName and passed to CommentActivity.
     */
    internal var Id: Int = 0
    internal var GroupId: Int = 0
    internal var CategoryId: Int = 0
    /**
     * Chooses the rendering branch in mainData by matching the companion constants 1 to 4; any
     * other value matches no branch, so no share or download handlers are attached.
     */
    internal var ActionType: Int = 0
    internal var LanguageId: Int = 0
    internal var UploadedBy: Int = 0
    /**
     * These lateinit strings are assigned only in getData's success path, so mainData and every
     * share handler must run after that assignment.
     */
    internal lateinit var CategoryName: String
    internal lateinit var UserName: String
    internal lateinit var UserImage: String
    internal lateinit var Caption: String
    internal lateinit var Data: String
    internal lateinit var VideoThumb: String
    internal var Like: Int = 0
    internal var Comment: Int = 0
    internal var Share: Int = 0
    /**
     * Nullable and stays null until a successful response sets it from the "status" field of
     * generalInformations.
     */
    internal var Status: Boolean? = null
    internal var isLike: Boolean = false
    internal var mAPIService: ApiInterface? = null
    /**
     * Holds the Retrofit call created in getData; each call to getData replaces it.
     */
    internal lateinit var call: Call<String>
    internal var commentCount = 1
    internal lateinit var linearBottomCommnetView: LinearLayout
    internal lateinit var edtComment: EditText
    internal lateinit var imgCommentSend: ImageView

    internal lateinit var txtGif: TextView
    internal lateinit var progressGif: ProgressBar
    /**
     * Copied from Data in mainData and used as the download URL for every media type, not only for
     * videos.
     */
    var videoUrl: String? = ""
    /**
     * Local file name built in mainData as a type prefix plus Id plus the extension of Data; it is
     * empty until mainData runs, and shareDowCode, sharemsg, sharemsgALL and the download methods
     * look up the file under this name.
     */
    var FileName: String = ""

    private var nativeAd: NativeAd? = null
    private var nativeAdLayout: NativeAdLayout? = null

    private var adOptionsView: AdOptionsView? = null
    private var adChoicesContainer: LinearLayout? = null
    /**
     * MIME type placed on outgoing share intents; each click handler sets it again right before
     * sharing, so its last value depends on which branch of mainData ran.
     */
    var type: String = ""
    var typeName: String = ""

    /**
     * The integer constants mirror the actionType values the server sends, and mypreference names
     * the SharedPreferences file opened in onCreate.
     */
    companion object {
        val mypreference: String = Common.pref_name

        val TEXT_TYPE: Int = 1
        val IMAGE_TYPE: Int = 2
        val VIDEO_TYPE: Int = 3
        val GIF_TYPE: Int = 4
    }


    /**
     * Assigned in inflateAd once an ad loads; stays null until then.
     */
    private var nativeAdMedia: MediaView? = null
    /**
     * Keeps the orientation request that was in effect before onCreate locked it.
     */
    private var originalScreenOrientationFlag = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_allpreview)

        activity = this

        // Opens the shared preferences file named by Common.pref_name in private mode.
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE)
        mAPIService = ApiUtils.getAPIService(activity)

        cd = ConnectionDetector(activity)

        if (activity != null) {
            this.originalScreenOrientationFlag = requestedOrientation
            // Locks this screen to SCREEN_ORIENTATION_NOSENSOR, after keeping the earlier value in
            // originalScreenOrientationFlag.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }

        nestedScroll = findViewById<NestedScrollView>(R.id.nestedScroll)

        relativeHeader = findViewById<RelativeLayout>(R.id.relativeHeader)
        imgClose = findViewById<ImageView>(R.id.imgClose)
        imgUser = findViewById<CircleImageView>(R.id.imgUser)
        txtUserFullName = findViewById<TextView>(R.id.txtUserFullName)
        imgShare = findViewById<ImageView>(R.id.imgShare)

        relativeDataDetails = findViewById<RelativeLayout>(R.id.relativeDataDetails)
        relativeContent = findViewById<RelativeLayout>(R.id.relativeContent)
        txtText = findViewById<HtmlTextView>(R.id.txtText)
        imgMainImage = findViewById<ImageView>(R.id.imgMainImage)
        txtGif = findViewById<TextView>(R.id.txtGif)
        progressGif = findViewById<ProgressBar>(R.id.progressGif)

        linearWhatsApp = findViewById<LinearLayout>(R.id.linearWhatsApp)
        imgWhatsApp = findViewById<ImageView>(R.id.imgWhatsApp)
        txtWhatsApp = findViewById<TextView>(R.id.txtWhatsApp)

        linearLike = findViewById<LinearLayout>(R.id.linearLike)
        imgLike = findViewById<ImageView>(R.id.imgLike)
        txtLike = findViewById<TextView>(R.id.txtLike)

        linearComment = findViewById<LinearLayout>(R.id.linearComment)
        imgComment = findViewById<ImageView>(R.id.imgComment)
        txtComment = findViewById<TextView>(R.id.txtComment)

        linearDownload = findViewById<LinearLayout>(R.id.linearDownload)
        imgViewDownload = findViewById<ImageView>(R.id.imgViewDownload)

        linearBottomCommnetView = findViewById<LinearLayout>(R.id.linearBottomCommnetView)
        edtComment = findViewById<EditText>(R.id.edtComment)
        imgCommentSend = findViewById<ImageView>(R.id.imgCommentSend)

        nativeAdLayout = findViewById(R.id.native_ad_container)
        // Hidden until onAdLoaded confirms an ad, so an ad that fails to load never leaves an
        // empty box on screen.
        nativeAdLayout!!.visibility = View.GONE
        adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)

        // The ad is built and loaded only when a placement id is available; the listener is set
        // before loadAd so that every callback reaches this activity.
        if (Utils(activity).fbnadIdSingle() != null) {
            nativeAd = NativeAd(activity, Utils(activity).fbnadIdSingle())
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_1")
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2")
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_3")

            nativeAd!!.setAdListener(this)
            nativeAd!!.loadAd()
        }

        val i = intent
        // Falls back to 0 when the extra is missing, and that 0 is still sent to the server as
        // generalInfoId.
        Id = i.getIntExtra("id", 0)

        // The close button goes through onBackPressed, so it also lets the player consume the
        // press first and otherwise returns to MainActivitys.
        imgClose.setOnClickListener {
            onBackPressed()
        }

        // Called last because its callback writes into the views bound above and then calls
        // mainData, which depends on them.
        getData()
    }


    /**
     * Renders the fetched post and is called only from getData's success branch, after every field
     * has been set. Per ActionType it picks which content views are visible, sets FileName and
     * type, calls shareDowCode for the three media types and attaches the share handlers. The
     * like, comment and send handlers after the when block are attached whatever the type is.
     */
    private fun mainData() {
        imgShare.visibility = View.GONE
        // Builds a drawable name for the avatar error image: nextInt(5) gives 0 to 4, so a roll of
        // 3 yields "img_3". getIdentifier returns 0 when no drawable has that name.
        val imageName = "img_" + Random().nextInt(5)
        val imageResource = activity!!.resources.getIdentifier(imageName, "drawable", getPackageName())

        // Loads the poster's avatar through MyImageModel with immediate priority and caches both
        // the source and the decoded result on disk.
        GlideApp.with(activity as AllPreviewNotificationActivity)
                .load(MyImageModel(UserImage))
                .placeholder(R.drawable.default_gray_image_behaviour)
                .error(imageResource)
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgUser)

        txtUserFullName.text = UserName

        // The same Data string is both the text body of a text post and the download URL of a
        // media post.
        videoUrl = Data

        // Uses the dedicated icon when a package with that id is installed and the generic share
        // icon otherwise; the share methods make the same split when they pick their intent
        // target.
        if (appInstalledOrNot("com.whatsapp")) {
            imgWhatsApp.setImageDrawable(activity!!.resources.getDrawable(R.drawable.vc_whatsapp))
        } else {
            imgWhatsApp.setImageDrawable(activity!!.resources.getDrawable(R.drawable.video_share))
        }

        when (ActionType) {
            TEXT_TYPE -> {
                val rnd = Random()
                val color: Int = Color.argb(255, 27, 125, 154)
                // The background colour comes from KTUtils.color().
                relativeContent.setBackgroundColor(KTUtils.color())
                // In a text post the download button becomes a copy button, and the click handler
                // below copies instead of downloading.
                imgViewDownload.setImageResource(R.drawable.ic_copy)

                txtText.visibility = View.VISIBLE

                imgMainImage.visibility = View.GONE
                txtGif.visibility = View.GONE

                val vdolayout = findViewById<RelativeLayout>(R.id.vdolayout)
                vdolayout.visibility = View.GONE

                txtText.text = Data

                type = "text/plain"
                typeName = "text"

                // Text posts share only words, so no file or storage permission is involved,
                // unlike the media branches.
                linearWhatsApp.setOnClickListener {
                    type = "text/plain"
                    sharemsgT(Data, Caption)
                }

                linearAllShare.setOnClickListener {
                    type = "text/plain"
                    sharemsgTALL(Data, Caption)

                }

                // shareDowCode is not called for text posts, so this clipboard copy is the only
                // handler the download button gets in this branch.
                linearDownload.setOnClickListener {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Source Text", Data)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(activity, getString(R.string.copy_successful), Toast.LENGTH_SHORT).show()
                }
            }
            // Image branch: hides the GIF label and the video layout, then shows imgMainImage for
            // the picture.
            IMAGE_TYPE -> {

                imgMainImage.visibility = View.GONE
                txtGif.visibility = View.GONE

                val vdolayout = findViewById<RelativeLayout>(R.id.vdolayout)
                vdolayout.visibility = View.GONE
                imgMainImage.visibility = View.VISIBLE

                // Spaces in the URL are percent-encoded before loading, for example "a b.jpg"
                // becomes "a%20b.jpg", and dontTransform stops Glide from applying any
                // transformation to the loaded image.
                GlideApp.with(activity as AllPreviewNotificationActivity)
                        .load(MyImageModel((Data.replace(" ", "%20"))))
                        .placeholder(R.drawable.default_gray_image_behaviour)
                        .error(R.drawable.default_gray_image_behaviour)
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontTransform()
                        .into(imgMainImage)

                // For Id 42 this yields Common.image followed by "42" and the extension that
                // Common.getfileExtension takes from Data.
                FileName = Common.image + Id + Common.getfileExtension(Data)
                // Must follow the FileName assignment, because shareDowCode checks for a file by
                // that name.
                shareDowCode()

                type = "image/*"
                typeName = "image"

                // sharemsg attaches the downloaded file itself and adds only the caption and promo
                // text as words.
                linearWhatsApp.setOnClickListener {
                    type = "image/*"
                    sharemsg(FileName, Caption)
                }

                linearAllShare.setOnClickListener {
                    type = "image/*"
                    sharemsgALL(FileName, Caption)
                }
            }
            VIDEO_TYPE -> {
                imgMainImage.visibility = View.GONE
                txtGif.visibility = View.GONE

                val vdolayout = findViewById<RelativeLayout>(R.id.vdolayout)
                vdolayout.visibility = View.VISIBLE
                txtText.visibility = View.GONE

                // Configures the player with videoUrl, the app name as title and JZMediaExo as the
                // playback engine, then starts playing at once; onPause releases every Jzvd video.
                jz_video.setUp(videoUrl, resources.getString(R.string.app_name), 0, JZMediaExo::class.java)
                // Loads the server-provided thumbnail into the player's thumbnail view, which is
                // shown until playback begins.
                Glide.with(activity as AllPreviewNotificationActivity).load(VideoThumb).into(jz_video.thumbImageView)
                jz_video.startVideo()


                FileName = Common.video + Id + Common.getfileExtension(Data)

                shareDowCode()

                type = "video/*"
                typeName = "video"

                linearWhatsApp.setOnClickListener {
                    type = "video/*"
                    sharemsg(FileName, Caption)
                }

                linearAllShare.setOnClickListener {
                    type = "video/*"
                    sharemsgALL(FileName, Caption)
                }

            }
            // GIF branch: the progress bar and GIF label stay visible until the Glide listener
            // reports success or failure.
            GIF_TYPE -> {
                txtText.visibility = View.GONE

                imgMainImage.visibility = View.VISIBLE

                txtGif.visibility = View.VISIBLE
                progressGif.visibility = View.VISIBLE

                val vdolayout = findViewById<RelativeLayout>(R.id.vdolayout)
                vdolayout.visibility = View.GONE

                GlideApp.with(activity!!)
                        .asGif()
                        .listener(object : RequestListener<GifDrawable> {
                            // Both callbacks only hide the progress views and return false, so
                            // Glide still applies its normal result, the error drawable or the
                            // decoded GIF, to the target.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
                                progressGif.visibility = View.GONE
                                txtGif.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                progressGif.visibility = View.GONE
                                txtGif.visibility = View.GONE
                                return false
                            }
                        })
                        .load(Data)
                        .into(imgMainImage)

                FileName = Common.gif + Id + Common.getfileExtension(Data)
                shareDowCode()
                type = "image/*"
                typeName = "gif"

                linearWhatsApp.setOnClickListener {
                    type = "image/*"
                    sharemsg(FileName, Caption)
                }

                linearAllShare.setOnClickListener {
                    type = "image/*"
                    sharemsgALL(FileName, Caption)
                }
            }
        }

        // The share count is shown as a raw number, while like and comment counts go through
        // Common.numberCalculation in getData.
        txtWhatsApp.text = Share.toString()

        // Like handling is delegated to NotificationLikeClickListener, which receives this
        // activity.
        linearLike.setOnClickListener(NotificationLikeClickListener(this))

        // Opens VideoLogin when regIdVdo is 0; any other value opens CommentActivity with this
        // post's Id as generalInfoId.
        linearComment.setOnClickListener {
            val regId = Utils(activity).regIdVdo
            if (regId == 0) {
                val intent = Intent(activity, VideoLogin::class.java)
                startActivity(intent)
            } else {
                val comment = Intent()
                comment.component = ComponentName(activity!!, CommentActivity::class.java)
                comment.putExtra("generalInfoId", Id)
                startActivity(comment)
            }
        }

        // Sending a comment from the bottom bar is delegated to NotificationCommentClickListener,
        // which receives this activity.
        imgCommentSend.setOnClickListener(NotificationCommentClickListener(this))
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so returning
     * normally means the package is installed.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = activity!!.getPackageManager()
        var app_installed: Boolean = false
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }
        return app_installed
    }

    /**
     * Shares a text post as plain words. An empty caption gives data + " \n\n" + promo line +
     * "\n\n" + share URL; otherwise the caption and " \n\n" come first. The intent targets
     * com.whatsapp when that package has a launch intent, and otherwise is left for the system to
     * resolve.
     */
    fun sharemsgT(data: String, caption: String) {
        // getLaunchIntentForPackage returns null when the package is not installed, which is what
        // routes the share to the open ACTION_SEND below.
        val waIntent = activity!!.packageManager.getLaunchIntentForPackage("com.whatsapp")
        var text: String
        val extraText = activity!!.getString(R.string.download_app_status_daily) + "\n"
        val shareText = activity!!.getString(R.string.share_url)
        if (caption.isEmpty()) {
            text = data + " \n\n" + extraText + "\n\n" + shareText
        } else {
            text = caption + " \n\n" + data + " \n\n" + extraText + "\n\n" + shareText
        }
        if (waIntent != null) {
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.setPackage("com.whatsapp")
            share.type = type
            share.putExtra(Intent.EXTRA_TEXT, text)
            share.putExtra(Intent.EXTRA_TITLE, activity!!.resources.getString(R.string.app_name))
            activity!!.startActivity(share)
        } else {
            val intent = Intent()
            intent.action = android.content.Intent.ACTION_SEND
            intent.type = type
            intent.putExtra(Intent.EXTRA_TEXT, text)
            intent.putExtra(Intent.EXTRA_TITLE, activity!!.resources.getString(R.string.app_name))
            activity!!.startActivity(intent)
        }
    }

    /**
     * Same message as sharemsgT, but it never sets a target package, so any app that handles
     * ACTION_SEND with this type can receive it.
     */
    fun sharemsgTALL(data: String, caption: String) {
        val text: String
        val extraText = activity!!.getString(R.string.download_app_status_daily) + "\n"
        val shareText = activity!!.getString(R.string.share_url)
        if (caption.isEmpty()) {
            text = data + " \n\n" + extraText + "\n\n" + shareText
        } else {
            text = caption + " \n\n" + data + " \n\n" + extraText + "\n\n" + shareText
        }
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = type
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.putExtra(Intent.EXTRA_TITLE, activity!!.resources.getString(R.string.app_name))
        activity!!.startActivity(intent)
    }

    /**
     * Shares the local media file named by s. Without WRITE_EXTERNAL_STORAGE it requests the
     * permission with request code 1 and returns without sharing. If the file is missing it starts
     * startDownloadAndShare(1), whose completion calls this method again, and the second pass
     * finds the file and sends it.
     */
    fun sharemsg(s: String, caption: String) {
        val waIntent = activity!!.packageManager.getLaunchIntentForPackage("com.whatsapp")
        var text: String
        val extraText = activity!!.getString(R.string.download_app_status_daily) + "\n"
        val shareText = activity!!.getString(R.string.share_url)
        // The post's Data is left out of the text here, because the file itself carries the
        // content; only the caption, promo line and share URL go into EXTRA_TEXT.
        if (caption.isEmpty()) {
            text = extraText + " \n\n" + shareText
        } else {
            text = caption + " \n\n" + extraText + " \n\n" + shareText
        }
        if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity!!, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            return
        }
        if (waIntent != null) {
            // Files live in a folder named after the app string directly under external storage;
            // shareDowCode, sharemsgALL and both download methods build the same path.
            val path = Environment.getExternalStorageDirectory().toString() + "/" + activity!!.resources.getString(R.string.app_name)
            val file = File(path, s)
            if (file.exists()) {
                // The authority packageName + ".provider" has to match a FileProvider declared in
                // the manifest, or getUriForFile throws IllegalArgumentException.
                val uri: Uri = FileProvider.getUriForFile(activity!!, activity!!.getPackageName() + ".provider", file)
                val share = Intent()
                share.action = Intent.ACTION_SEND
                share.setPackage("com.whatsapp")
                share.type = type
                share.putExtra(Intent.EXTRA_TEXT, text)
                share.putExtra(Intent.EXTRA_TITLE, activity!!.resources.getString(R.string.app_name))
                share.putExtra(Intent.EXTRA_STREAM, uri)
                activity!!.startActivity(share)
            } else {
                // Mode 1 tells the download callback to return to sharemsg, keeping the share
                // aimed at the same app.
                startDownloadAndShare(1)
            }
        } else {
            val path = Environment.getExternalStorageDirectory().toString() + "/" + activity!!.resources.getString(R.string.app_name)
            val file = File(path, s)
            if (file.exists()) {
                val uri = FileProvider.getUriForFile(activity!!, activity!!.getPackageName() + ".provider", file)
                val intent = Intent()
                intent.action = android.content.Intent.ACTION_SEND
                intent.type = type
                intent.putExtra(Intent.EXTRA_TEXT, text)
                intent.putExtra(Intent.EXTRA_TITLE, activity!!.resources.getString(R.string.app_name))
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                activity!!.startActivity(intent)
            } else {
                startDownloadAndShare(1)
            }
        }
    }

    /**
     * Same flow as sharemsg, minus the package targeting, and it uses mode 2 so that a finished
     * download comes back here.
     */
    fun sharemsgALL(s: String, caption: String) {
        val text: String
        val extraText = activity!!.getString(R.string.download_app_status_daily) + "\n"
        val shareText = activity!!.getString(R.string.share_url)
        if (caption.isEmpty()) {
            text = extraText + " \n\n" + shareText
        } else {
            text = caption + " \n\n" + extraText + " \n\n" + shareText
        }
        if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity!!, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            return
        }
        val path = Environment.getExternalStorageDirectory().toString() + "/" + activity!!.resources.getString(R.string.app_name)
        val file = File(path, s)
        if (file.exists()) {
            val uri: Uri = FileProvider.getUriForFile(activity!!, activity!!.getPackageName() + ".provider", file)
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.type = type
            share.putExtra(Intent.EXTRA_TEXT, text)
            share.putExtra(Intent.EXTRA_TITLE, activity!!.resources.getString(R.string.app_name))
            share.putExtra(Intent.EXTRA_STREAM, uri)
            activity!!.startActivity(share)
        } else {
            startDownloadAndShare(2)
        }
    }


    /**
     * Sets the download button from whether FileName already exists, showing the done mark when it
     * does, and attaches a click handler that asks for WRITE_EXTERNAL_STORAGE before calling
     * startDownload.
     */
    private fun shareDowCode() {
        val path = Environment.getExternalStorageDirectory().toString() + "/" + activity!!.resources.getString(R.string.app_name)
        val file = File(path, FileName)
        if (file.exists()) {
            video_prog.visibility = View.GONE
            imgViewDownload.visibility = View.GONE
            img_done.visibility = View.VISIBLE
            linearDownload.isClickable = false
        } else {
            video_prog.visibility = View.GONE
            imgViewDownload.visibility = View.VISIBLE
            img_done.visibility = View.GONE
            linearDownload.isClickable = true
        }

        linearDownload.setOnClickListener {
            if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity!!, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                return@setOnClickListener
            }
            startDownload()
        }
    }

    /**
     * Turns byte counts into a whole percentage with integer division, e.g. 250 of 1000 bytes
     * gives (100*250)/1000 = 25, and 999 of 1000 gives 99 because the result is truncated.
     */
    inner class DownloadProgressListenerImpl : DownloadProgressListener {
        override fun onProgress(bytesDownloaded: Long, totalBytes: Long) {
            val progress: Long = (100 * bytesDownloaded) / totalBytes
                     video_prog.progress = progress.toFloat()
        }
    }


    /**
     * When the file already exists it only switches the icons to the done state. Otherwise it
     * downloads videoUrl into the app folder under FileName, reports progress through
     * DownloadProgressListenerImpl and switches to the done icons when the download completes.
     */
    private fun startDownload() {
        val path = Environment.getExternalStorageDirectory().toString() + "/" + resources.getString(R.string.app_name)
        val file = File(path, FileName)
        if (file.exists()) {
            video_prog.visibility = View.GONE
            img_done.visibility = View.VISIBLE
            imgViewDownload.visibility = View.GONE
            img_done.isClickable = false
        } else {
            val path = Environment.getExternalStorageDirectory().toString() + "/" +
                    resources.getString(R.string.app_name)
            val file = File(path)
            // AndroidNetworking.download takes the URL, the target directory and the file name
            // separately, which is why this branch builds a File for the folder alone.
            AndroidNetworking.download(videoUrl, file.absolutePath, FileName)
                    .setTag("downloadTest")
                    .setPriority(com.androidnetworking.common.Priority.MEDIUM)
                    .build()
                    .setDownloadProgressListener(DownloadProgressListenerImpl())
                    .startDownload(object : DownloadListener {
                        override fun onDownloadComplete() {
                            video_prog.visibility = View.GONE
                            img_done.visibility = View.VISIBLE
                            imgViewDownload.visibility = View.GONE
                            img_done.isClickable = false
                        }

                        override fun onError(error: ANError) {
                        }
                    })
        }
    }

    /**
     * The Int parameter shadows the String field type inside this method: 1 goes back to sharemsg
     * and 2 to sharemsgALL once the download completes, and any other value only updates the
     * icons. If the file already exists it updates the icons and does not share.
     */
    private fun startDownloadAndShare(type: Int) {
        val path = Environment.getExternalStorageDirectory().toString() + "/" + resources.getString(R.string.app_name)
        val file = File(path, FileName)
        if (file.exists()) {
            video_prog.visibility = View.GONE
            img_done.visibility = View.VISIBLE
            imgViewDownload.visibility = View.GONE
            img_done.isClickable = false
        } else {
            val path = Environment.getExternalStorageDirectory().toString() + "/" +
                    resources.getString(R.string.app_name)
            val file = File(path)
            AndroidNetworking.download(videoUrl, file.absolutePath, FileName)
                    .setTag("downloadTest")
                    .setPriority(com.androidnetworking.common.Priority.MEDIUM)
                    .build()
                    .setDownloadProgressListener(DownloadProgressListenerImpl())
                    .startDownload(object : DownloadListener {
                        override fun onDownloadComplete() {
                            video_prog.visibility = View.GONE
                            img_done.visibility = View.VISIBLE
                            imgViewDownload.visibility = View.GONE
                            img_done.isClickable = false
                            when(type){
                                1 -> {
                                    sharemsg(FileName, Caption)
                                }
                                2 -> {
                                    sharemsgALL(FileName, Caption)
                                }
                            }
                        }

                        override fun onError(error: ANError) {
                        }
                    })
        }
    }

    /**
     * Get data
     */

    fun getData() {
        // Shows the spinner first; every exit path of this method and its callbacks, other than an
        // early return while activity is null, later calls disable.
        enable()
        if (cd.isConnectingToInternet) {

            // Request payload: this post's Id as generalInfoId and the stored regIdVdo, serialised
            // to JSON and then passed through Crypto.Encrypt before it is sent.
            var jsonObject = JSONObject()
            try {
                jsonObject.put("generalInfoId", Id)
                jsonObject.put("regId", Utils(activity).regIdVdo)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            var body: RequestBody? = null
            try {
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Crypto.Encrypt(jsonObject.toString(), activity))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            call = mAPIService!!.findById(body)
            call.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // Skips all handling when activity is null, which also means the spinner is
                    // left as it is.
                    if (activity != null) {
                        if (response.code() == 200 || response.code() == 200) {
                            val responseData = response.body()!!.toString()
                            try {
                                try {
                                    // The response body is decrypted before it is parsed; any
                                    // exception thrown by decryption or parsing lands in the inner
                                    // catch, which hides the spinner.
                                    val data = Crypto.Decrypt(responseData, activity)
                                    val jsonObject = JSONObject(data)
                                    // A false "status" only hides the spinner, so nothing is
                                    // rendered and no share or download handler is attached.
                                    if (jsonObject.getBoolean("status")) {
                                        val generalInformations = jsonObject.getJSONObject("generalInformations")

                                        GroupId = generalInformations.getInt("groupId")
                                        CategoryId = generalInformations.getInt("categoryId")
                                        ActionType = generalInformations.getInt("actionType")
                                        LanguageId = generalInformations.getInt("languageId")
                                        UploadedBy = generalInformations.getInt("uploadedBy")
                                        CategoryName = generalInformations.getString("categoryName")
                                        UserName = generalInformations.getString("userName")
                                        UserImage = generalInformations.getString("userImage")
                                        Caption = generalInformations.getString("caption")
                                        Data = generalInformations.getString("data")
                                        VideoThumb = generalInformations.getString("thumb")
                                        Like = generalInformations.getInt("like")
                                        Comment = generalInformations.getInt("comment")
                                        Share = generalInformations.getInt("share")
                                        Status = generalInformations.getBoolean("status")
                                        isLike = generalInformations.getBoolean("isLike")

                                        // Counts are shown through Common.numberCalculation, while
                                        // the raw numbers are kept in Like and Comment.
                                        txtComment.text = Common.numberCalculation(generalInformations.getInt("comment"))
                                        txtLike.text = Common.numberCalculation(generalInformations.getInt("like"))

                                        val regId = Utils(activity).regIdVdo
                                        // The filled like icon appears only when regIdVdo is
                                        // non-zero and the server reports isLike true; every other
                                        // case shows the empty icon.
                                        if (regId == 0) {
                                            imgLike.setImageResource(R.drawable.vc_unlike)
                                        } else {
                                            if (!generalInformations.getBoolean("isLike")) {
                                                imgLike.setImageResource(R.drawable.vc_unlike)
                                            } else {
                                                imgLike.setImageResource(R.drawable.vc_like)
                                            }
                                        }

                                        // mainData runs before disable, so the spinner stays up
                                        // until the content views have been set.
                                        mainData()
                                        disable()

                                    } else {
                                        disable()
                                    }
                                } catch (e: Exception) {
                                    disable()
                                    e.printStackTrace()
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                disable()
                            }
                        } else if (response.code() == 404) {
                            showAlert_Dialog(activity, getString(R.string.something_wrong), getString(R.string.check_internet_try_later), false)
                            disable()
                        } else {
                            disable()
                            try {
                                // The error body is read and parsed as JSON, and the alert shows
                                // only if that parse succeeds; a non-JSON body ends in the catch,
                                // with the stack trace printed and no dialog.
                                val jObjError = JSONObject(response.errorBody()!!.string())
                                showAlert_Dialog(activity, getString(R.string.something_wrong), getString(R.string.check_internet_try_later), false)
                            } catch (e: JSONException) {
                                e.printStackTrace()

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                }

                // Network failures and exceptions raised while creating the request or processing
                // the response reach this method, which hides the spinner and shows the same alert
                // as the offline case.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    disable()
                    showAlert_Dialog(activity, getString(R.string.something_wrong), getString(R.string.check_internet_try_later), false)
                }
            })
        } else {
            disable()
            showAlert_Dialog(activity, getString(R.string.something_wrong), getString(R.string.check_internet_try_later), false)
        }
    }

    /**
     * enable and disable are opposites: enable shows the progress bar and hides viewBottom, and
     * disable does the reverse.
     */
    fun enable() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        val viewBottom = findViewById<View>(R.id.viewBottom)
        viewBottom.visibility = View.GONE
    }

    fun disable() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
        val viewBottom = findViewById<View>(R.id.viewBottom)
        viewBottom.visibility = View.VISIBLE
    }

    /**
     * Jzvd keeps these orientation settings in static fields shared by every player, so this
     * screen sets both to portrait while it is in front.
     */
    override fun onResume() {
        super.onResume()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Releases every Jzvd player when the screen leaves the foreground, then sets fullscreen back
     * to sensor landscape and normal back to portrait in the shared static fields.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    // Alert dialog method: to display an alert dialog
    fun showAlert_Dialog(context: Context?, title: String, message: String, status: Boolean?) {
        // A dialog with a single OK button; both callbacks only dismiss it, and it cannot be
        // closed by touching outside.
        val alert = CommonDialog(activity!!, title, message, null, getString(R.string.okay), true)
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alert.setCanceledOnTouchOutside(false)
        alert.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                alert.dismiss()
            }

            override fun onNegativeButtonClick() {
                alert.dismiss()
            }
        })
        alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Showing a dialog while the activity is finishing can throw
        // WindowManager.BadTokenException, so the dialog is skipped in that state.
        if (!activity!!.isFinishing) {
            alert.show()
        }
    }

    // Alert dialog method: to display an alert dialog
    fun dialogDownloadShare(context: Context?, title: String, message: String, status: Boolean?) {
        // Two-button dialog built from the passed context. Confirming dismisses it, asks for
        // WRITE_EXTERNAL_STORAGE when it is missing, and otherwise starts
        // startDownloadAndShare(1); cancelling only dismisses.
        val alert = CommonDialog(context!!, title, message, context.getString(R.string.cancel), context.getString(R.string.download_share), false, false, true)
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alert.setCanceledOnTouchOutside(false)
        alert.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                alert.dismiss()
                if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity!!, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                    return
                }
                startDownloadAndShare(1)
            }

            override fun onNegativeButtonClick() {
                alert.dismiss()
            }
        })
        alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alert.show()
    }

    override fun onBackPressed() {
        // Jzvd.backPress() returns true when the player handled the press itself, for example by
        // leaving fullscreen, and then the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        // Otherwise it starts MainActivitys with no transition animation and finishes, so going
        // back from here lands on that screen instead of whatever launched this one.
        val intent = Intent(this, MainActivitys::class.java)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onAdClicked(p0: Ad?) {
        Log.e("onAdClicked------", "onAdClicked")
    }

    override fun onLoggingImpression(p0: Ad?) {
    }

    override fun onMediaDownloaded(p0: Ad?) {
    }

    /**
     * Ad load failures are only logged; the container stays hidden because onAdLoaded never runs.
     */
    override fun onError(ad: Ad?, adError: AdError?) {
        Log.e("errrrFBN------", adError?.errorMessage)
    }

    override fun onAdLoaded(ad: Ad?) {
        Log.e("onAdLoaded------", "onAdLoaded")
        // Ignores callbacks for any ad other than the one held in nativeAd, and also returns when
        // no ad was created.
        if (nativeAd == null || nativeAd !== ad) {
            return
        }
        if (findViewById<View>(R.id.native_ad_container) == null) {
            return
        }
        // Clears any earlier view registration before registering again in inflateAd, then makes
        // the container visible.
        nativeAd!!.unregisterView()
        nativeAdLayout!!.visibility = View.VISIBLE
        if (adChoicesContainer != null) {
            // The AdOptionsView is placed at index 0 of adChoicesContainer after the container is
            // emptied, so repeated loads do not stack copies.
            adOptionsView = AdOptionsView(activity, nativeAd, nativeAdLayout)
            adChoicesContainer!!.removeAllViews()
            adChoicesContainer!!.addView(adOptionsView, 0)
        }
        if (nativeAdLayout != null) {
            inflateAd(nativeAd!!, nativeAdLayout!!)
        }
        // The touch listener returns false, so touches are not consumed and still reach the
        // registered ad views.
        nativeAd!!.setOnTouchListener { _, _ -> false }
    }

    /**
     * Fills the ad layout from the loaded NativeAd: title, body, social context, call-to-action
     * text and the sponsored label. The call-to-action button is set INVISIBLE rather than GONE
     * when there is no action, so the layout keeps its space.
     */
    private fun inflateAd(nativeAd: NativeAd, adView: View) {
        val nativeAdIcon: MediaView = adView.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView.findViewById(R.id.native_ad_title)
        val nativeAdBody: TextView = adView.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdSocialContext: TextView = adView.findViewById(R.id.native_ad_social_context)
        val nativeAdCallToAction: Button = adView.findViewById(R.id.native_ad_call_to_action)
        nativeAdMedia = adView.findViewById(R.id.native_ad_media)
        nativeAdMedia!!.setListener(mediaViewListener)
        nativeAdSocialContext.text = nativeAd.adSocialContext
        nativeAdCallToAction.text = nativeAd.adCallToAction
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        sponsoredLabel.setText(R.string.sponsored)
        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdIcon)
        clickableViews.add(nativeAdMedia as MediaView)
        clickableViews.add(nativeAdCallToAction)
        // Only the icon, media view and call-to-action button are registered as clickable. The
        // nativeAdLayout field is passed, which is the same view onAdLoaded hands in as adView.
        nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews)
        // Tags each view with its NativeComponentTag role so the ad SDK can tell which component
        // each view displays.
        NativeComponentTag.tagView(nativeAdIcon, NativeComponentTag.AD_ICON)
        NativeComponentTag.tagView(nativeAdTitle, NativeComponentTag.AD_TITLE)
        NativeComponentTag.tagView(nativeAdBody, NativeComponentTag.AD_BODY)
        NativeComponentTag.tagView(nativeAdSocialContext, NativeComponentTag.AD_SOCIAL_CONTEXT)
        NativeComponentTag.tagView(nativeAdCallToAction, NativeComponentTag.AD_CALL_TO_ACTION)
    }

    /**
     * Each read of this property creates a new MediaViewListenerImpl.
     */
    private val mediaViewListener: MediaViewListener
        get() = MediaViewListenerImpl()

    /**
     * Every MediaViewListener callback is implemented as an empty body, so playback events of the
     * ad media are received and ignored.
     */
    inner class MediaViewListenerImpl : MediaViewListener {
        override fun onVolumeChange(mediaView: MediaView, volume: Float) {}
        override fun onPause(mediaView: MediaView) {}
        override fun onExitFullscreen(mediaView: MediaView) {}
        override fun onPlay(mediaView: MediaView) {}
        override fun onFullscreenBackground(mediaView: MediaView) {}
        override fun onComplete(mediaView: MediaView) {}
        override fun onEnterFullscreen(mediaView: MediaView) {}
        override fun onFullscreenForeground(mediaView: MediaView) {}
    }

}
