/*
 * Shows one uploaded post (text, image, video or GIF) from intent extras, and lets the user share
 * it, copy it or download it. It also refreshes the post's like and comment counts from the
 * server. onCreate reads the extras into fields and binds the views. It then picks a content
 * branch by ActionType, which sets FileName, type and typeName and wires the share buttons; the
 * share and download methods read those fields later. A media share needs the file in the app's
 * folder on external storage; when the file is absent, startDownloadAndShare fetches it and then
 * calls sharemsg or sharemsgALL again. getCountData sends an encrypted request, fills the counts
 * and toggles a progress bar through enable and disable, while a native ad is requested at start
 * and laid out in onAdLoaded.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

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
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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
import cn.jzvd.JzvdStd

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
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
import com.simplemobiletools.commons.extensions.beVisible

import de.hdodenhof.circleimageview.CircleImageView

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.CustomMedia.JZMediaExo
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.Utils

import java.io.File
import java.util.Random

import org.json.JSONException
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlTextView

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is also its own NativeAdListener, so the ad result arrives in onAdLoaded or onError
 * below, not in a separate object.
 */
class MyUploadPreviewActivity : AppCompatActivity(), NativeAdListener {
    /**
     * Set to this in onCreate and dereferenced with !! almost everywhere, so no method here may
     * run before onCreate has assigned it.
     */
    internal var activity: AppCompatActivity? = null
    internal var mAPIService: ApiInterface? = null
    /**
     * Assigned only in getCountData, just before enqueue; reading it earlier throws because it is
     * lateinit.
     */
    internal lateinit var call: Call<String>
    /**
     * Holds the orientation that was requested before onCreate switched the screen to
     * SCREEN_ORIENTATION_NOSENSOR.
     */
    private var originalScreenOrientationFlag: Int = 0
    private var nativeAd: NativeAd? = null
    private var nativeAdLayout: NativeAdLayout? = null
    private var adChoicesContainer: LinearLayout? = null
    private var adOptionsView: AdOptionsView? = null
    private var nativeAdMedia: MediaView? = null
    var videoId: Int = 0
    internal var CategoryId: Int = 0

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
    internal lateinit var txtGif: TextView
    internal lateinit var progressGif: ProgressBar

    internal lateinit var cd: ConnectionDetector
    internal var commentCount = 1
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

    internal lateinit var linearBottomCommnetView: LinearLayout
    internal lateinit var edtComment: EditText
    internal lateinit var imgCommentSend: ImageView

    /**
     * whereFrom and position come from the extras and are passed unchanged to CommentActivity when
     * the comment button opens it.
     */
    internal var whereFrom: Int = 0
    internal var position: Int = 0
    /**
     * Set to Data in onCreate for every content type, so it is the download source for images and
     * GIFs as well as videos.
     */
    var videoUrl: String? = ""

    /**
     * Built in onCreate from a Common prefix, Id and the extension of Data; the same name is used
     * to test for the file in the app folder and to save a download there.
     */
    var FileName = ""
    /**
     * MIME type put on every ACTION_SEND intent; it stays empty when ActionType matches none of
     * the four branches in onCreate.
     */
    var type = ""
    var typeName = ""

    internal var isLike: Boolean = false

    internal lateinit var sharedpreferences: SharedPreferences

    internal var Id: Int = 0
    internal var GroupId: Int = 0
    internal var LanguageId: Int = 0
    internal var UploadedBy: Int = 0
    internal var ActionType: Int = 0
    internal lateinit var CategoryName: String
    internal lateinit var Data: String
    internal lateinit var VideoThumb: String
    internal lateinit var Caption: String
    internal lateinit var UserName: String
    internal lateinit var UserStatus: String
    internal lateinit var UserImage: String
    internal var Like: Int = 0
    internal var Comment: Int = 0
    internal var Share: Int = 0
    internal var Status: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_allpreview)
        activity = this

        // Preferences are opened by the shared name in the companion object.
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE)

        mAPIService = ApiUtils.getAPIService(activity!!)
        cd = ConnectionDetector(activity!!)

        // activity was assigned just above, so this branch runs; the screen stays at its current
        // orientation regardless of how the device turns.
        if (activity != null) {
            originalScreenOrientationFlag = activity!!.requestedOrientation
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }

        // The ad container starts hidden and only onAdLoaded makes it visible, so no empty ad
        // frame shows if loading fails.
        nativeAdLayout = findViewById<View>(R.id.native_ad_container) as NativeAdLayout
        nativeAdLayout!!.visibility = GONE
        adChoicesContainer =
            findViewById<View>(R.id.ad_choices_container) as LinearLayout

        // An ad is requested only when Utils returns a placement id; otherwise nativeAd stays null
        // and onAdLoaded returns at once.
        if (Utils(activity!!).fbnadIdSingle() != null) {
            nativeAd = NativeAd(
                activity,
                Utils(activity!!).fbnadIdSingle()
            )
            // Registers three device hashes with the ad settings so that those devices receive
            // test ads.
            AdSettings.addTestDevice("eee29cd7-2258-4f60-b1bf-a6dc459cc71f")
            AdSettings.addTestDevice("218b080a-90f6-476e-91f6-0f572cf3bac1")
            AdSettings.addTestDevice("b0b67133-3197-4439-b380-5947c3e28b45")
            // Results of loadAd are delivered to this activity's listener methods.
            nativeAd!!.setAdListener(this)

            // Initiate a request to load an ad.
            nativeAd!!.loadAd()
        }

        // A missing int extra reads as 0, which matches none of the content type codes for
        // actionType and gives Id 0 for the post.
        position = intent.getIntExtra("position", 0)
        whereFrom = intent.getIntExtra("whereFrom", 0)
        Id = intent.getIntExtra("id", 0)
        GroupId = intent.getIntExtra("groupId", 0)
        CategoryId = intent.getIntExtra("categoryId", 0)
        ActionType = intent.getIntExtra("actionType", 0)
        LanguageId = intent.getIntExtra("languageId", 0)
        UploadedBy = intent.getIntExtra("uploadedBy", 0)

        // A missing string extra reads as "". The status key is read as "UserStatus", with that
        // capital U.
        CategoryName = intent.getStringExtra("categoryName") ?: ""
        UserName = intent.getStringExtra("userName") ?: ""
        UserStatus = intent.getStringExtra("UserStatus") ?: ""
        UserImage = intent.getStringExtra("userImage") ?: ""
        Data = intent.getStringExtra("data") ?: ""
        Comment = intent.getIntExtra("comment", 0)
        VideoThumb = intent.getStringExtra("thumb") ?: ""
        Caption = intent.getStringExtra("caption") ?: ""
        Like = intent.getIntExtra("like", 0)
        Comment = intent.getIntExtra("comment", 0)
        Share = intent.getIntExtra("share", 0)
        Status = intent.getBooleanExtra("status", false)
        isLike = intent.getBooleanExtra("isLike", false)

        nestedScroll = findViewById(R.id.nestedScroll)
        relativeHeader = findViewById(R.id.relativeHeader)
        imgClose = findViewById(R.id.imgClose)
        imgUser = findViewById(R.id.imgUser)
        txtUserFullName = findViewById(R.id.txtUserFullName)
        imgShare = findViewById(R.id.imgShare)
        relativeDataDetails = findViewById(R.id.relativeDataDetails)
        relativeContent = findViewById(R.id.relativeContent)
        txtText = findViewById(R.id.txtText)
        imgMainImage = findViewById(R.id.imgMainImage)
        txtGif = findViewById(R.id.txtGif)
        progressGif = findViewById(R.id.progressGif)
        linearWhatsApp = findViewById(R.id.linearWhatsApp)
        imgWhatsApp = findViewById(R.id.imgWhatsApp)
        txtWhatsApp = findViewById(R.id.txtWhatsApp)
        linearLike = findViewById(R.id.linearLike)
        imgLike = findViewById(R.id.imgLike)
        txtLike = findViewById(R.id.txtLike)
        linearComment = findViewById(R.id.linearComment)
        imgComment = findViewById(R.id.imgComment)
        txtComment = findViewById(R.id.txtComment)
        linearDownload = findViewById(R.id.linearDownload)
        imgViewDownload = findViewById(R.id.imgViewDownload)
        linearBottomCommnetView = findViewById(R.id.linearBottomCommnetView)
        edtComment = findViewById(R.id.edtComment)
        imgCommentSend = findViewById(R.id.imgCommentSend)


        imgClose.setOnClickListener(View.OnClickListener { onBackPressed() })
        imgShare.visibility = View.GONE

        // nextInt(5) gives 0 to 4, so the name is one of img_0 to img_4; getIdentifier returns 0
        // when no drawable has that name.
        val randomImageNo = "img_" + Random().nextInt(5)
        val imageResource = activity!!.resources.getIdentifier(
            randomImageNo,
            "drawable",
            packageName
        )
        // Failures during loading go to the error drawable; the catch handles only an exception
        // thrown while the request is being built, and then sets the random image directly.
        try {
            GlideApp.with(activity!!)
                .load(MyImageModel(UserImage))
                .placeholder(R.drawable.default_gray_image_behaviour)
                .error(imageResource)
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgUser)
        } catch (ex: Exception) {
            imgUser.setImageResource(imageResource)
        }
        txtUserFullName.text = UserName

        // Copied before the branches because the video player and every download read videoUrl,
        // not Data.
        videoUrl = Data

        // The icon only reflects whether the com.whatsapp package is installed; the share methods
        // repeat their own launch-intent check when clicked.
        if (appInstalledOrNot("com.whatsapp")) {
            imgWhatsApp.setImageDrawable(activity!!.resources.getDrawable(R.drawable.vc_whatsapp))
        } else {
            imgWhatsApp.setImageDrawable(activity!!.resources.getDrawable(R.drawable.video_share))
        }

        // Text posts show Data in the HtmlTextView, and the download button becomes
        // copy-to-clipboard; shareDowCode is not called here, so this clipboard listener stays in
        // place.
        if (ActionType == TEXT_TYPE) {
            val rnd = Random()
            val color = Color.argb(255, 27, 125, 154)
            // The background comes from KTUtils.color(); the local rnd and color values are not
            // used for it.
            relativeContent.setBackgroundColor(KTUtils.color())

            imgViewDownload.setImageResource(R.drawable.ic_copy)

            txtText.visibility = View.VISIBLE
            imgMainImage.visibility = View.GONE
            txtGif.visibility = View.GONE
            val vdolayout: RelativeLayout = findViewById(R.id.vdolayout)
            vdolayout.visibility = View.GONE

            txtText.text = Data
            type = "text/plain"
            typeName = "text"

            // Text shares send the text itself in EXTRA_TEXT rather than attaching a file, so no
            // permission or download is involved.
            linearWhatsApp.setOnClickListener { sharemsgT(Data, Caption) }
            findViewById<LinearLayout>(R.id.linearAllShare).setOnClickListener { sharemsgTALL(Data, Caption) }
            // Copies the full Data string under the label "Source Text" and confirms with a short
            // toast.
            linearDownload.setOnClickListener {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Source Text", Data)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(activity, "Copied succesfully..", Toast.LENGTH_SHORT).show()
            }

        } else if (ActionType == IMAGE_TYPE) {

            // The image view is hidden with the other views and then shown again a few lines
            // below, so only it and its container stay visible.
            imgMainImage.visibility = View.GONE
            txtGif.visibility = View.GONE
            val vdolayout: RelativeLayout = findViewById(R.id.vdolayout)
            vdolayout.visibility = View.GONE

            imgMainImage.visibility = View.VISIBLE
            // Cancels any earlier request bound to this view so an older load cannot land on it
            // after the new one starts.
            GlideApp.with(activity!!).clear(imgMainImage)

            // Spaces are escaped as %20 so the URL is valid; a second request for the same URL
            // with "?quality=4%" appended serves as Glide's thumbnail until the full image
            // arrives.
            GlideApp.with(activity!!)
                .load(MyImageModel(Data.replace(" ".toRegex(), "%20")))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(
                    GlideApp.with(activity!!)
                        .load(MyImageModel(Data.replace(" ".toRegex(), "%20") + "?quality=4%"))
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.default_gray_image_behaviour)
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide go on to show the error drawable on the target.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        imgMainImage.beVisible()
                        return false
                    }

                    // Returning true tells Glide the listener has set the result itself, so the
                    // drawable is handed to the target here with a 250 ms cross-fade and Glide
                    // does not set it a second time.
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        imgMainImage.beVisible()
                        target!!.onResourceReady(
                            resource!!,
                            DrawableCrossFadeTransition(250, isFirstResource)
                        )
                        return true
                    }
                })
                .dontTransform()
                .into(imgMainImage)

            // FileName must be set before shareDowCode, which looks for a file with exactly this
            // name to decide which download icon to show.
            FileName = Common.image + Id + Common.getfileExtension(Data)
            shareDowCode()

            type = "image/*"
            typeName = "image"

            // The lambdas read FileName and Caption when clicked, not when the listener is
            // registered.
            linearWhatsApp.setOnClickListener { sharemsg(FileName, Caption) }
            findViewById<LinearLayout>(R.id.linearAllShare).setOnClickListener { sharemsgALL(FileName, Caption) }

        } else if (ActionType == VIDEO_TYPE) {

            txtText.visibility = View.GONE
            imgMainImage.visibility = View.GONE
            txtGif.visibility = View.GONE
            val vdolayout: RelativeLayout = findViewById(R.id.vdolayout)
            vdolayout.visibility = View.VISIBLE

            // Sets up the player with the post URL, the app name as title, screen mode 0 and
            // JZMediaExo as the media engine, then shows the thumbnail and starts playback at
            // once.
            val jzVideo = findViewById<JzvdStd>(R.id.jz_video)
            jzVideo.setUp(
                videoUrl,
                resources.getString(R.string.app_name),
                0,
                JZMediaExo::class.java
            )
            Glide.with(activity as MyUploadPreviewActivity)
                .load(MyImageModel(VideoThumb))
                .into(jzVideo.thumbImageView)
            jzVideo.startVideo()

            // Same order as the image branch: the name is built first, then shareDowCode reads it.
            FileName = Common.video + Id + Common.getfileExtension(Data)
            shareDowCode()

            type = "video/*"
            typeName = "video"

            linearWhatsApp.setOnClickListener { sharemsg(FileName, Caption) }
            findViewById<LinearLayout>(R.id.linearAllShare).setOnClickListener { sharemsgALL(FileName, Caption) }

        } else if (ActionType == GIF_TYPE) {

            // The spinner and GIF label stay up until a listener below hides them, or until the
            // else branch hides them at once.
            txtText.visibility = View.GONE
            imgMainImage.visibility = View.VISIBLE
            txtGif.visibility = View.VISIBLE
            progressGif.visibility = View.VISIBLE
            val vdolayout: RelativeLayout = findViewById(R.id.vdolayout)
            vdolayout.visibility = View.GONE

            // A case-insensitive ".gif" anywhere in Data selects animated decoding; other URLs are
            // loaded as a still image with spaces escaped.
            if (Data.contains(".gif", true)){
                GlideApp
                    .with(activity!!)
                    .asGif()
                    .listener(object : RequestListener<GifDrawable> {
                        // Both callbacks hide the spinner and label and return false, so Glide
                        // still puts the GIF or the error result into the view.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressGif.visibility = View.GONE
                            txtGif.visibility = View.GONE

                            return false
                        }

                        override fun onResourceReady(
                            resource: GifDrawable?,
                            model: Any?,
                            target: Target<GifDrawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressGif.visibility = View.GONE
                            txtGif.visibility = View.GONE
                            return false
                        }
                    })
                    .load(MyImageModel(Data))
                    .into(imgMainImage)
            }
            else{
                // No listener is attached on this path, so the spinner is hidden before the load
                // starts.
                progressGif.visibility = View.GONE
                txtGif.visibility = View.GONE
                GlideApp
                        .with(activity!!)
                        .load(MyImageModel(Data.replace(" ".toRegex(), "%20")))
                        .placeholder(R.drawable.default_gray_image_behaviour)
                        .error(R.drawable.default_gray_image_behaviour)
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgMainImage)
            }




            FileName = Common.gif + Id + Common.getfileExtension(Data)
            shareDowCode()

            type = "image/*"
            typeName = "gif"

            linearWhatsApp.setOnClickListener { sharemsg(FileName, Caption) }
            findViewById<LinearLayout>(R.id.linearAllShare).setOnClickListener { sharemsgALL(FileName, Caption) }
        }

        // The share count is shown as the raw number from the extras; the like and comment counts
        // are filled later by getCountData.
        txtWhatsApp.text = Share.toString()

        // Likes are handled by MyUploadLikeClickListener, which receives this activity.
        linearLike.setOnClickListener(MyUploadLikeClickListener(this))
        linearComment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A non-null regIdVdo that converts to 0 sends the user to VideoLogin; any other
                // value, including null, opens CommentActivity for this post.
                val regIdVdo = Utils(activity!!).regIdVdo
                if (regIdVdo != null && regIdVdo.toInt() == 0) {
                    val intent = Intent(activity!!, VideoLogin::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent()
                    intent.component =
                        ComponentName(activity!!, CommentActivity::class.java)
                    intent.putExtra("generalInfoId", Id)
                    intent.putExtra("whereFrom", whereFrom)
                    intent.putExtra("position", position)
                    startActivity(intent)
                }
            }
        })

        // Sending a comment from the bottom bar is handled by MyUploadCommentClickListener with
        // this activity.
        imgCommentSend.setOnClickListener(MyUploadCommentClickListener(this))

        // Runs last because its callback writes to txtComment, txtLike and imgLike, which must
        // already be bound.
        getCountData()
    }

    /**
     * The argument is a package name; getPackageInfo throws NameNotFoundException when that
     * package is not installed, which maps to false.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = activity!!.packageManager
        var app_installed: Boolean
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }

        return app_installed
    }

    /**
     * Updates the entry at position in MyUploadActivity.videoList, changing its like count by
     * one either way. Position must be a valid index into that list.
     */
    fun setLikeUser(position: Int, like: Boolean) {
        // The cast throws ClassCastException if the entry at position is not an ActionHelp, and
        // the index must lie within the shared list.
        val actionHelp: ActionHelp =
            MyUploadActivity.videoList[position] as ActionHelp
        // Example: like true on an entry with like 10 sets isLike true and like 11; false then
        // takes it back to 10.
        actionHelp.isLike = like

        if (like) {
            actionHelp.like = actionHelp.like + 1
        } else {
            actionHelp.like = actionHelp.like - 1
        }
        // Both notifications go to the adapter owned by MyUploadActivity, so that list must still
        // have a recyclerView with an adapter; otherwise the !! throws.
        MyUploadActivity.recyclerView.adapter!!.notifyItemChanged(position)
        MyUploadActivity.recyclerView.adapter!!.notifyDataSetChanged()
    }

    /**
     * Shares text posts. For data "Hi" and an empty caption the message is "Hi \n\n" plus the
     * download text, then "\n" from downloadText, "\n\n" and the share URL; a caption adds its own
     * line first.
     */
    fun sharemsgT(data: String, caption: String) {
        val pm = activity!!.packageManager
        val whatsappIntent = pm.getLaunchIntentForPackage("com.whatsapp")
        val downloadText = (activity!!.getString(R.string.download_app_status_daily)
                + "\n")
        val shareLink = activity!!.getString(R.string.share_url)
        val shareMessage = if (caption.isEmpty()) {
            data + " \n\n" + downloadText + "\n\n" + shareLink
        } else {
            caption + " \n" + data + " \n\n" + downloadText + "\n\n" + shareLink
        }
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // entry; only then is the intent sent untargeted, for the system to resolve.
        if (whatsappIntent != null) {
            val i = Intent()
            i.action = Intent.ACTION_SEND
            i.setPackage("com.whatsapp")
            i.type = type
            i.putExtra(Intent.EXTRA_TEXT, shareMessage)
            i.putExtra(Intent.EXTRA_TITLE, activity!!.resources.getString(
                R.string.app_name))

            activity!!.startActivity(i)
        } else {
            val i = Intent()
            i.action = Intent.ACTION_SEND
            i.type = type
            i.putExtra(Intent.EXTRA_TEXT, shareMessage)
            i.putExtra(Intent.EXTRA_TITLE, activity!!.resources.getString(
                R.string.app_name))
            activity!!.startActivity(i)
        }

    }

    /**
     * Builds the same message as sharemsgT but never restricts the intent to a package, so any app
     * that accepts the type can receive it.
     */
    fun sharemsgTALL(data: String, caption: String) {
        val downloadText = (activity!!.getString(R.string.download_app_status_daily)
                + "\n")
        val shareLink = activity!!.getString(R.string.share_url)
        val shareMessage = if (caption.isEmpty()) {
            data + " \n\n" + downloadText + "\n\n" + shareLink
        } else {
            caption + " \n" + data + " \n\n" + downloadText + "\n\n" + shareLink
        }
        val i = Intent()
        i.action = Intent.ACTION_SEND
        i.type = type
        i.putExtra(Intent.EXTRA_TEXT, shareMessage)
        i.putExtra(Intent.EXTRA_TITLE, activity!!.resources.getString(
            R.string.app_name))

        activity!!.startActivity(i)

    }

    /**
     * Shares media files. The message leaves out the data URL because the file itself goes in
     * EXTRA_STREAM.
     */
    fun sharemsg(FileName: String, caption: String) {
        val pm = activity!!.packageManager
        val whatsappIntent = pm.getLaunchIntentForPackage("com.whatsapp")
        val downloadText = (activity!!.getString(R.string.download_app_status_daily)
                + "\n")
        val shareLink = activity!!.getString(R.string.share_url)
        val shareMessage = if (caption.isEmpty()) {
            downloadText + " \n\n" + shareLink
        } else {
            caption + " \n\n" + downloadText + " \n\n" + shareLink
        }

        // Without storage permission the request is made and the method returns; the share only
        // goes ahead on a later call once permission is granted.
        if (ActivityCompat.checkSelfPermission(
                activity!!,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(
                activity!!,
                arrayOf<String>(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )

            return
        }

        if (whatsappIntent != null) {
            // This folder-and-name path must match the one used by shareDowCode, startDownload and
            // startDownloadAndShare, or a downloaded file would not be found here.
            val mFolder = Environment.getExternalStorageDirectory().toString() + "/" +
                     activity!!.resources.getString(R.string.app_name)
            val mFile = File(mFolder, FileName)

            if (mFile.exists()) {
                // The authority is the package name plus ".provider"; FileProvider throws unless a
                // provider with that authority is declared for the app.
                val mURI = FileProvider.getUriForFile(activity!!, activity!!.packageName + ".provider", mFile)

                val i = Intent()
                i.action = Intent.ACTION_SEND
                i.setPackage("com.whatsapp")
                i.type = type
                i.putExtra(Intent.EXTRA_TEXT, shareMessage)
                i.putExtra(Intent.EXTRA_TITLE, activity!!.resources.getString(
                    R.string.app_name))
                i.putExtra(Intent.EXTRA_STREAM, mURI)

                activity!!.startActivity(i)
            }
            else{
                // Code 1 makes startDownloadAndShare call sharemsg again after the download, which
                // then finds the file and shares it through the same route.
                startDownloadAndShare(1)
            }


        } else {
            // Same path and intent as above, without setPackage, for devices where the launch
            // check failed.
            val mFolder = Environment.getExternalStorageDirectory().toString() + "/" +
                    activity!!.resources.getString(R.string.app_name)
            val mFile = File(mFolder, FileName)

            if (mFile.exists()) {
                val mURI = FileProvider.getUriForFile(activity!!, activity!!.packageName + ".provider", mFile)

                val i = Intent()
                i.action = Intent.ACTION_SEND
                i.type = type
                i.putExtra(Intent.EXTRA_TEXT, shareMessage)
                i.putExtra(Intent.EXTRA_TITLE, activity!!.resources.getString(
                    R.string.app_name))
                i.putExtra(Intent.EXTRA_STREAM, mURI)
                activity!!.startActivity(i)
            }
            else{
                startDownloadAndShare(1)
            }
        }
    }

    /**
     * Same as sharemsg except that it never targets a package, and a missing file downloads with
     * code 2, so the follow-up share also stays untargeted.
     */
    fun sharemsgALL(FileName: String, caption: String) {
        val downloadText = (activity!!.getString(R.string.download_app_status_daily)
                + "\n")
        val shareLink = activity!!.getString(R.string.share_url)
        val shareMessage = if (caption.isEmpty()) {
            downloadText + " \n\n" + shareLink
        } else {
            caption + " \n\n" + downloadText + " \n\n" + shareLink
        }

        if (ActivityCompat.checkSelfPermission(
                activity!!,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(
                activity!!,
                arrayOf<String>(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )

            return
        }

            val mFolder = Environment.getExternalStorageDirectory().toString() + "/" +
                    activity!!.resources.getString(R.string.app_name)
            val mFile = File(mFolder, FileName)

            if (mFile.exists()) {
                val mURI = FileProvider.getUriForFile(activity!!, activity!!.packageName + ".provider", mFile)

                val i = Intent()
                i.action = Intent.ACTION_SEND
                i.type = type
                i.putExtra(Intent.EXTRA_TEXT, shareMessage)
                i.putExtra(Intent.EXTRA_TITLE, activity!!.resources.getString(
                    R.string.app_name))
                i.putExtra(Intent.EXTRA_STREAM, mURI)
                activity!!.startActivity(i)
            }
            else{
                startDownloadAndShare(2)
            }

    }

    /**
     * Sets the download button's icons from whether FileName already exists, then replaces
     * linearDownload's click listener with a permission check followed by startDownload.
     */
    private fun shareDowCode() {
        val mFolder = Environment.getExternalStorageDirectory().toString() + "/" + activity!!.resources.getString(R.string.app_name)
        val mFile = File(mFolder, FileName)

        // An existing file shows the done image in place of the download icon; the progress circle
        // is hidden on both paths.
        if (mFile.exists()) {
            findViewById<CircleProgressBar>(R.id.video_prog).visibility = GONE
            imgViewDownload.visibility = GONE
            findViewById<ImageView>(R.id.img_done).visibility = VISIBLE
            linearDownload.isClickable = false
        } else {
            findViewById<CircleProgressBar>(R.id.video_prog).visibility = GONE
            imgViewDownload.visibility = VISIBLE
            findViewById<ImageView>(R.id.img_done).visibility = GONE
            linearDownload.isClickable = true
        }

        linearDownload.setOnClickListener(View.OnClickListener {

            // If permission is missing, the request is made and this tap ends; a later tap
            // performs the download.
            if (ActivityCompat.checkSelfPermission(
                    activity!!,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf<String>(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1
                )

                return@OnClickListener
            }
            startDownload()

        })
    }

    /**
     * Downloads videoUrl into the app folder as FileName unless it is already there, switching the
     * icons to done when it finishes.
     */
    private fun startDownload() {

        val path =
            File(Environment.getExternalStorageDirectory().toString() + "/" +
                    resources.getString(R.string.app_name) + "/" + FileName)
        // An existing file only updates the icons; nothing is fetched again.
        if (path.exists()) {
            findViewById<CircleProgressBar>(R.id.video_prog).visibility = GONE
            findViewById<ImageView>(R.id.img_done).visibility = VISIBLE
            imgViewDownload.visibility = GONE
            findViewById<ImageView>(R.id.img_done).isClickable = false
        } else {
            val dirName =
                File(Environment.getExternalStorageDirectory().toString() + "/" +
                        resources.getString(R.string.app_name))
            // The tag "downloadTest" groups the request in the networking library, and progress
            // updates go to DownloadProgressHandler with this activity.
            AndroidNetworking.download(videoUrl, dirName.absolutePath, FileName)
                .setTag("downloadTest")
                .setPriority(com.androidnetworking.common.Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(DownloadProgressHandler(this))
                .startDownload(object : com.androidnetworking.interfaces.DownloadListener {
                    override fun onDownloadComplete() {
                        findViewById<CircleProgressBar>(R.id.video_prog).visibility = GONE
                        findViewById<ImageView>(R.id.img_done).visibility = VISIBLE
                        imgViewDownload.visibility = GONE
                        findViewById<ImageView>(R.id.img_done).isClickable = false
                    }

                    // A failed download leaves the icons as they are, so the download icon stays
                    // available.
                    override fun onError(error: ANError) {
                    }
                })
        }
    }

    /**
     * Like startDownload, but a finished download continues into a share chosen by i. When the
     * file already exists only the icons change; sharemsg and sharemsgALL call this only after
     * finding the file absent.
     */
    private fun startDownloadAndShare(i: Int) {
        val path =
            File(Environment.getExternalStorageDirectory().toString() + "/" +
                    resources.getString(R.string.app_name) + "/" + FileName)
        if (path.exists()) {
            findViewById<CircleProgressBar>(R.id.video_prog).visibility = GONE
            findViewById<ImageView>(R.id.img_done).visibility = VISIBLE
            imgViewDownload.visibility = GONE
            findViewById<ImageView>(R.id.img_done).isClickable = false
        } else {
            val dirName =
                File(Environment.getExternalStorageDirectory().toString() + "/" +
                        resources.getString(R.string.app_name))
            AndroidNetworking.download(videoUrl, dirName.absolutePath, FileName)
                .setTag("downloadTest")
                .setPriority(com.androidnetworking.common.Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(DownloadProgressHandler(this))
                .startDownload(object : com.androidnetworking.interfaces.DownloadListener {
                    override fun onDownloadComplete() {
                        findViewById<CircleProgressBar>(R.id.video_prog).visibility = GONE
                        findViewById<ImageView>(R.id.img_done).visibility = VISIBLE
                        imgViewDownload.visibility = GONE
                        findViewById<ImageView>(R.id.img_done).isClickable = false

                        // 1 shares through sharemsg, 2 through sharemsgALL
                        when(i){
                            // The share method checks permission and the file again, and now finds
                            // the file just written, so it sends it instead of downloading.
                            1 -> sharemsg(FileName, Caption)
                            2 -> sharemsgALL(FileName, Caption)
                        }
                    }

                    override fun onError(error: ANError) {
                    }
                })
        }
    }

    /**
     * Shows a cancel/download-share dialog; context must be non-null because of the !! on it, and
     * a positive click ends in startDownloadAndShare(2), the untargeted share.
     */
    fun dialogDownloadShare(context: Context?, title: String, message: String, status: Boolean?) {
        val canceltext = context!!.getString(R.string.cancel)
        val okText = context.getString(R.string.download_share)
        // The three trailing flags are passed through to CommonDialog as they stand.
        val alert = CommonDialog(context, title, message, canceltext, okText, false, false, true)
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alert.setCanceledOnTouchOutside(false)

        alert.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                alert.dismiss()
                // The dialog is dismissed before the permission check, so a denied permission
                // closes it without starting a download.
                if (ActivityCompat.checkSelfPermission(
                        activity!!,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    ActivityCompat.requestPermissions(
                        activity!!,
                        arrayOf<String>(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1
                    )

                    return
                }
                startDownloadAndShare(2)
            }

            override fun onNegativeButtonClick() {
                alert.dismiss()
            }
        })

        // A transparent window background lets the dialog's own layout supply the visible shape.
        alert.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        alert.show()
    }

    /**
     * Shows the progress bar, then either queues the count request or, when offline, hides it
     * again and shows the error dialog. Each path of the callback calls disable, apart from a
     * non-200, non-404 response whose error body cannot be read, where disable has already run.
     */
    fun getCountData() {
        enable()
        val checknetwork = cd.isConnectingToInternet
        if (checknetwork) {
            var body: RequestBody? = null
            val jsonObject = JSONObject()
            try {
                // The request JSON holds this post's id and the user's registration id as an int.
                jsonObject.put("generalInfoId", Id)
                val regIdVdo = Utils(activity!!).regIdVdo
                jsonObject.put("regId", regIdVdo.toInt())

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // The JSON text is encrypted with Crypto.Encrypt and sent as the body under a JSON
            // content type; if encryption throws, body remains null and that null is passed to
            // findById.
            try {
                body= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    Crypto.Encrypt(jsonObject.toString(), activity!!))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            call = mAPIService!!.findById(body)
            call.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // The response is applied only while activity is set.
                    if (activity != null) {
                        if (response.code() == 200) {
                            val sresponse = response.body()!!.toString()
                            try {
                                try {
                                    // The server reply is encrypted too; it is decrypted before
                                    // being parsed, and any failure in decrypting or parsing lands
                                    // in the catch below, which hides the progress bar.
                                    val responseKey = Crypto.Decrypt(sresponse, activity!!)

                                    val jsonObj = JSONObject(responseKey)
                                    if (jsonObj.getBoolean("status")) {

                                        val general = jsonObj.getJSONObject("generalInformations")
                                        // Counts go through Common.numberCalculation before
                                        // display, while the share count in onCreate does not.
                                        txtComment.text =
                                            Common.numberCalculation(general.getInt("comment"))
                                        txtLike.text =
                                            Common.numberCalculation(general.getInt("like"))

                                        val regIdVdo = Utils(activity!!).regIdVdo
                                        // A user whose registration id is 0 always sees the
                                        // unliked icon, whatever isLike the server sends.
                                        if (regIdVdo != null && regIdVdo.toInt() == 0) {
                                            imgLike.setImageResource(R.drawable.vc_unlike)
                                        } else {
                                            if (!general.getBoolean("isLike")) {
                                                imgLike.setImageResource(R.drawable.vc_unlike)
                                            } else {
                                                imgLike.setImageResource(R.drawable.vc_like)
                                            }

                                        }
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
                            showAlert_Dialog(
                                activity!!, getString(R.string.something_wrong),
                                getString(R.string.check_internet_try_later), false
                            )
                            disable()
                        } else {
                            disable()
                            try {
                                val responsekk = response.errorBody()!!.string()
                                val jsonRootObject = JSONObject(responsekk)
                                showAlert_Dialog(
                                    activity!!, getString(R.string.something_wrong),
                                    getString(R.string.check_internet_try_later), false
                                )
                            } catch (ex: JSONException) {
                                ex.printStackTrace()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                        }
                    }
                }

                // Called for transport failures such as no connection or a timeout, as opposed to
                // HTTP error codes.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    disable()
                    showAlert_Dialog(
                        activity!!, getString(R.string.something_wrong),
                        getString(R.string.check_internet_try_later), false
                    )
                }
            })
        } else {
            disable()
            showAlert_Dialog(
                activity!!, getString(R.string.something_wrong),
                getString(R.string.check_internet_try_later), false
            )
        }
    }

    /**
     * enable shows the loading spinner and hides viewBottom; disable below does the reverse. Each
     * call looks the views up again.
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
     * Jzvd's orientation settings are static and shared by every player in the app, so this screen
     * forces portrait for both normal and fullscreen while it is in front.
     */
    override fun onResume() {
        super.onResume()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
        // Stops playback when leaving, then puts fullscreen back to landscape so other screens get
        // that behaviour.
        Jzvd.releaseAllVideos()

        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * The dialog is built on activity, not on the context argument, and has a single OK button
     * handled by AlertDialogButtonListener.
     */
    fun showAlert_Dialog(context: Context?, title: String, message: String, status: Boolean?) {
        val okText = getString(R.string.okay)
        val alert = CommonDialog(activity!!, title, message, null, okText, true)
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alert.setCanceledOnTouchOutside(false)
        alert.setListener(AlertDialogButtonListener(alert))
        alert.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // Skips showing when the activity is finishing, so a late network callback does not open a
        // window for a screen that is going away.
        if (!activity!!.isFinishing) {
            alert.show()
        }
    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, such as leaving
        // fullscreen, and then the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
        finish()
    }

    /**
     * The remaining ad callbacks take no action; a failed load simply leaves the ad container
     * hidden.
     */
    override fun onMediaDownloaded(ad: Ad?) {}

    override fun onAdClicked(ad: Ad?) {}

    override fun onLoggingImpression(ad: Ad?) {}

    override fun onError(p0: Ad?, p1: AdError?) {}

    override fun onAdLoaded(ad: Ad?) {
        // Ignores callbacks for any ad other than the one this activity requested, including when
        // no ad was requested.
        if (nativeAd == null || nativeAd != ad) {
            return
        }
        // Only proceeds when the current layout includes the ad container view.
        if (findViewById<View>(R.id.native_ad_container) == null) {
            return
        }

        // Unregister last ad
        nativeAd!!.unregisterView()


        // Add the Ad view into the ad container.
        nativeAdLayout!!.visibility = View.VISIBLE
        // Clears the choices container before adding the options view at index 0, so repeated
        // loads do not stack copies.
        if (adChoicesContainer!=null) {
            adOptionsView = AdOptionsView(activity, nativeAd, nativeAdLayout)
            adChoicesContainer!!.removeAllViews()
            adChoicesContainer!!.addView(adOptionsView, 0)
        }

        // Create native UI using the ad metadata.
        if (nativeAdLayout != null) {
            // Fills the views inside the container with this ad's data and registers them for
            // clicks.
            inflateAd(nativeAd!!, nativeAdLayout!!)
        }

        // The touch listener returns false, so touches on the ad still reach the normal click
        // handling.
        nativeAd!!.setOnTouchListener { _, _ -> false }
    }

    // Create native UI using the ad metadata.
    private fun inflateAd(nativeAd: NativeAd, adView: View) {
        // Each view must exist under adView with the expected type, or the cast throws.
        val nativeAdTitle =
            adView.findViewById<View>(R.id.native_ad_title) as TextView
        val nativeAdBody =
            adView.findViewById<View>(R.id.native_ad_body) as TextView
        val nativeAdSponsoredLabel: TextView =
            adView.findViewById<View>(R.id.native_ad_sponsored_label) as TextView
        val nativeAdIcon: MediaView =
            adView.findViewById<View>(R.id.native_ad_icon) as MediaView
        val nativeAdSocialContext: TextView =
            adView.findViewById<View>(R.id.native_ad_social_context) as TextView
        val nativeAdCallToAction: Button =
            adView.findViewById<View>(R.id.native_ad_call_to_action) as Button

        // The media view is kept in a field and gets a fresh MediaViewEventListener from the
        // getter below.
        nativeAdMedia = adView.findViewById(R.id.native_ad_media)
        nativeAdMedia!!.setListener(mediaViewListener)

        nativeAdSocialContext.text = nativeAd.adSocialContext
        nativeAdCallToAction.text = nativeAd.adCallToAction
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdSponsoredLabel.setText(R.string.sponsored)

        // You can use the following to specify the clickable areas.
        val clickableViews: MutableList<View> =
            java.util.ArrayList<View>()
        // Only the icon, the media and the button are passed as clickable; the title and body are
        // not.
        clickableViews.add(nativeAdIcon)
        clickableViews.add(nativeAdMedia!!)
        clickableViews.add(nativeAdCallToAction)
        // Registers with the nativeAdLayout field rather than the adView argument; onAdLoaded
        // passes that same field, so both point to one view.
        nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews)

        // Tags each view with its ad component role, for the ad library's use.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON)
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE)
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY)
        NativeAdBase.NativeComponentTag.tagView(
            nativeAdSocialContext,
            NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT
        )
        NativeAdBase.NativeComponentTag.tagView(
            nativeAdCallToAction,
            NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION
        )
    }

    /**
     * Each read of this property creates a new MediaViewEventListener.
     */
    private val mediaViewListener: MediaViewListener
        get() = MediaViewEventListener()

    companion object {

        // Name of the preferences file opened in onCreate.
        val mypreference = Common.pref_name

        // Codes for the actionType extra that onCreate branches on; any other value matches no
        // branch and leaves the layout's default views and an empty share type.
        val TEXT_TYPE = 1
        val IMAGE_TYPE = 2
        val VIDEO_TYPE = 3
        val GIF_TYPE = 4
    }
}
