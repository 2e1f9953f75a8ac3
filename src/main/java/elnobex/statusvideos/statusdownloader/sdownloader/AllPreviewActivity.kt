/*
 * Shows one shared post (text, image, video or GIF, chosen by the actionType extra) with its
 * author, and lets the user share it, save it to a folder named after the app on external storage,
 * like it and comment on it. onCreate reads the post from the launching Intent's extras, fills the
 * views for the chosen type and wires each button, then ends with getCountData, which fetches
 * current like and comment counts. The like, comment and count requests send JSON passed through
 * Crypto.Encrypt and decrypt the reply with Crypto.Decrypt, showing a progress bar through enable
 * and disable around each call. Sharing a media post needs the file on disk: when it is missing,
 * startDownloadAndShare fetches it and then calls the same share method again. A native ad is
 * requested at start, and its container is shown only when onAdLoaded fires for that same ad
 * object.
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
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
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
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.Utils

import es.dmoral.toasty.Toasty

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
 * The activity is also the listener for its own native ad, so the ad callbacks near the end of the
 * class answer the request made in onCreate.
 */
class AllPreviewActivity : AppCompatActivity(), NativeAdListener {
    /**
     * Filled with an AdOptionsView in onAdLoaded; stays empty when no ad loads.
     */
    private var adChoicesContainer: LinearLayout? = null
    private var adOptionsView: AdOptionsView? = null
    /**
     * Checked before each network request; when it reports no connection, the request is skipped
     * and the alert dialog is shown instead.
     */
    internal lateinit var cd: ConnectionDetector
    internal lateinit var sharedpreferences: SharedPreferences
    internal var Status: Boolean? = null

    internal lateinit var imgUser: CircleImageView
    internal lateinit var txtUserFullName: TextView
    internal lateinit var imgClose: ImageView


    internal lateinit var txtText: HtmlTextView
    internal lateinit var imgMainImage: ImageView
    internal lateinit var txtGif: TextView
    internal lateinit var progressGif: ProgressBar

    internal var whereFrom=0
    internal var CategoryId = 0

    internal lateinit var relativeHeader: RelativeLayout

    /**
     * Built in onCreate; the like and comment handlers rebuild it before each request, while
     * getCountData uses the instance from onCreate.
     */
    internal var mAPIService: ApiInterface? = null
    internal var activity: AppCompatActivity? = null
    /**
     * Holds the most recent request; each like, comment or count request overwrites it, so only
     * the latest one can be reached through this field.
     */
    internal lateinit var call: Call<String>
    /**
     * Keeps the orientation that was requested before onCreate locked the screen to NOSENSOR.
     */
    private var originalScreenOrientationFlag = 0


    /**
     * Stays null when Utils gives no ad id. In that case no ad is requested, onAdLoaded never acts
     * and the ad container stays hidden.
     */
    private var nativeAd: NativeAd? = null
    private var nativeAdLayout: NativeAdLayout? = null
    private var nativeAdMedia: MediaView? = null


    var videoId: Int = 0
    /**
     * Starts at 1 and goes up by one for each comment the server accepts with status true.
     */
    internal var commentCount = 1
    internal lateinit var nestedScroll: NestedScrollView
    internal lateinit var linearWhatsApp: LinearLayout

    internal lateinit var imgWhatsApp: ImageView
    internal lateinit var txtWhatsApp: TextView
    internal lateinit var linearLike: LinearLayout
    internal lateinit var imgLike: ImageView
    internal lateinit var txtLike: TextView
    internal lateinit var linearDownload: LinearLayout
    internal lateinit var imgViewDownload: ImageView
    internal lateinit var linearBottomCommnetView: LinearLayout
    /**
     * Starts from the isLike extra. The like handler flips it before sending, so the request
     * always carries the new state, not the old one.
     */
    internal var isLike: Boolean = false
    internal lateinit var edtComment: EditText
    internal lateinit var imgCommentSend: ImageView
    internal var GroupId: Int = 0
    internal var UploadedBy: Int = 0

    internal lateinit var linearComment: LinearLayout
    internal lateinit var txtComment: TextView
    internal lateinit var imgComment: ImageView
    internal lateinit var relativeContent: RelativeLayout
    /**
     * Set to Data in onCreate. Both download paths use it as the source URL, whatever the post
     * type.
     */
    var videoUrl: String? = ""

    internal lateinit var imgShare: ImageView
    /**
     * Name of the local copy: a prefix from Common for the post type, then Id, then the extension
     * Common.getfileExtension takes from Data. It stays empty for text posts, which never
     * download.
     */
    var FileName = ""
    /**
     * MIME type put on every share Intent. Each share button sets it again just before sharing,
     * because the share methods read it from this field.
     */
    var type = ""
    var typeName = ""

    internal var LanguageId: Int = 0
    internal lateinit var CategoryName: String


    internal lateinit var VideoThumb: String
    /**
     * The post payload: the text itself for text posts, otherwise the URL of the media.
     */
    internal lateinit var Data: String
    internal lateinit var Caption: String
    internal var Id = 0
    internal var Like = 0
    internal var Comment = 0
    internal var Share = 0
    internal lateinit var UserName: String
    internal lateinit var UserImage: String
    /**
     * Picks which of the four branches in onCreate builds the content. A value other than the
     * companion type constants matches no branch, so no content, share or download listeners are
     * set up.
     */
    internal var ActionType = 0


    internal var position = 0
    /**
     * Values of the actionType extra; for example actionType 3 selects the video branch in
     * onCreate.
     */
    companion object {
        val mypreference: String = Common.pref_name
        val TEXT_TYPE = 1
        val IMAGE_TYPE = 2
        val VIDEO_TYPE = 3
        val GIF_TYPE = 4
    }
    internal lateinit var relativeDataDetails: RelativeLayout

    /**
     * The order of steps matters: the extras are read before any view is filled, all views are
     * found before the type branches touch them, and getCountData runs last, once txtLike,
     * txtComment and imgLike exist for its reply to fill.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_allpreview)
        activity = this
        // Mode 0 is Context.MODE_PRIVATE.
        sharedpreferences = getSharedPreferences(mypreference, 0)
        mAPIService = ApiUtils.getAPIService(activity)
        cd = ConnectionDetector(activity)
        // Saves the current orientation request and then locks the screen so that it does not
        // rotate with the sensor while the post is shown.
        if (activity != null) {
            val screenOrientation = requestedOrientation
            originalScreenOrientationFlag = screenOrientation
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }
        // The ad container starts hidden and only onAdLoaded shows it, so no empty ad slot appears
        // when no ad arrives.
        this.nativeAdLayout = findViewById(R.id.native_ad_container)
        nativeAdLayout!!.visibility = View.GONE
        adChoicesContainer = findViewById(R.id.ad_choices_container)
        // Without an ad id from Utils no NativeAd is built, and every later ad step is skipped
        // because nativeAd stays null.
        val nativeAdId=  Utils(activity).fbnadIdSingle()
        if (nativeAdId != null) {
            nativeAd = NativeAd(activity, Utils(activity).fbnadIdSingle())
            AdSettings.addTestDevice("TEST_DEVICE_ID_1")
            AdSettings.addTestDevice("TEST_DEVICE_ID_2")
            AdSettings.addTestDevice("TEST_DEVICE_ID_3")
            // Set a listener to get notified on changes or when the native ad is loaded.
            nativeAd!!.setAdListener(this)
            // Initiate a request to load an ad.
            nativeAd!!.loadAd()
        }
        // A missing number extra reads as 0 and a missing flag as false; an Id of 0 is still sent
        // to the server by getCountData.
        position = intent.getIntExtra("position", 0)
        whereFrom = intent.getIntExtra("whereFrom", 0)
        Id = intent.getIntExtra("id", 0)
        GroupId = intent.getIntExtra("groupId", 0)
        CategoryId = intent.getIntExtra("categoryId", 0)
        ActionType = intent.getIntExtra("actionType", 0)
        LanguageId = intent.getIntExtra("languageId", 0)
        UploadedBy = intent.getIntExtra("uploadedBy", 0)
        // A missing string extra reads as "".
        CategoryName = intent.getStringExtra("categoryName") ?: ""
        UserName = intent.getStringExtra("userName") ?: ""
        UserImage = intent.getStringExtra("userImage") ?: ""
        Caption = intent.getStringExtra("caption") ?: ""
        Data = intent.getStringExtra("data") ?: ""
        VideoThumb = intent.getStringExtra("thumb") ?: ""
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

        // The close icon goes through onBackPressed, so a fullscreen video leaves fullscreen first
        // instead of closing the screen.
        imgClose.setOnClickListener { onBackPressed() }
        imgShare.visibility = View.GONE
        // nextInt(5) yields 0 to 4, so the name is one of img_0 through img_4; getIdentifier
        // returns 0 when no drawable has that name.
        var imageName = "img_" + Random().nextInt(5)
        var drawableResourceId =
            activity!!.getResources().getIdentifier(imageName, "drawable", packageName)
        // The avatar shows the gray placeholder while it loads and the randomly picked drawable
        // from above if the load fails.
        val myOptions = GlideApp.with(activity!!)
            .load(MyImageModel(UserImage))
            .placeholder(R.drawable.default_gray_image_behaviour)

            .error(drawableResourceId)
            .priority(Priority.IMMEDIATE)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        myOptions.into(imgUser)
        txtUserFullName.text = UserName
        // Because both download paths read videoUrl, image and GIF posts are also downloaded from
        // Data.
        videoUrl = Data

        // The share button gets a separate icon when package com.whatsapp is installed; sharemsg
        // and sharemsgT check again at tap time, because they use the package's launch intent.
        if (appInstalledOrNot("com.whatsapp")) {
            imgWhatsApp.setImageDrawable(activity!!.resources.getDrawable(R.drawable.vc_whatsapp))
        } else {
            imgWhatsApp.setImageDrawable(activity!!.resources.getDrawable(R.drawable.video_share))

        }
        // Text posts show Data in the HTML text view and hide the image, the GIF label and the
        // video layout. The download button becomes copy to clipboard, and shareDowCode is not
        // called, so nothing is written to storage.
        if (ActionType == TEXT_TYPE) {
            val rand = Random()
            val color =
                Color.argb(255, 27, 125, 154)
            // The background color comes from KTUtils.color().
            relativeContent.setBackgroundColor(KTUtils.color())
            imgViewDownload.setImageResource(R.drawable.ic_copy)
            txtText.visibility = View.VISIBLE
            imgMainImage.visibility = View.GONE
            txtGif.visibility = View.GONE
            var layout: RelativeLayout
            layout = findViewById(R.id.vdolayout)
            layout.visibility = View.GONE
            txtText.text = Data
            type = "text/plain"

            typeName = "text"

            // Both text share buttons reset type to text/plain and pass Data with the caption, so
            // the post text itself goes into the message.
            linearWhatsApp.setOnClickListener {
                type = "text/plain"

                sharemsgT(Data, Caption)
            }
            val llAll: LinearLayout = findViewById(R.id.linearAllShare)
            llAll.setOnClickListener {
                type = "text/plain"

                sharemsgTALL(Data, Caption)
            }
            // This listener stays in place for text posts, because shareDowCode, which replaces
            // the download listener for media posts, is not called in this branch.
            linearDownload.setOnClickListener {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText("Source Text", Data)
                // Setting primaryClip replaces whatever the clipboard held before.
                clipboard!!.primaryClip = clip
                Toast.makeText(
                    activity,
                    getString(R.string.copy_successful),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (ActionType == IMAGE_TYPE) {
            // Image posts load Data into imgMainImage through Glide. Spaces in the URL are escaped
            // as %20 for the full image and for the thumbnail request, which appends a quality
            // query to the same URL.
            imgMainImage.visibility = View.GONE
            txtGif.visibility = View.GONE
            var layout: RelativeLayout
            layout = findViewById(R.id.vdolayout)
            layout.visibility = View.GONE
            imgMainImage.visibility = View.VISIBLE
            val options = RequestOptions()
                .placeholder(R.drawable.default_gray_image_behaviour)
            // Clearing any earlier request on imgMainImage first keeps an older load from landing
            // on the view after this one starts.
            GlideApp.with(activity!!).clear(imgMainImage)

            // Full image with a low quality thumbnail shown while it loads
            GlideApp.with(activity!!).load(MyImageModel(Data.replace(" ".toRegex(), "%20")))
                .transition(
                    DrawableTransitionOptions.withCrossFade()
                )
                .thumbnail(
                    GlideApp.with(activity!!)
                        .load(
                            MyImageModel(
                                (Data.replace(
                                    " ".toRegex(),
                                    "%20"
                                ) + "?quality=4" + "%")
                            )
                        )
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.default_gray_image_behaviour)
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide go on and show the error drawable set above.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        imgMainImage.beVisible()

                        return false
                    }

                    // Returning true tells Glide that this listener has already handed the
                    // drawable to the target, so Glide does not set it a second time. The call
                    // below does that with a 250 millisecond transition whose cross-fade flag is
                    // isFirstResource.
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

            // For example, Id 42 gives the Common.image prefix, then "42", then the extension read
            // from Data; every share and download step looks for this exact name.
            FileName = Common.image + Id + Common.getfileExtension(Data)
            // Sets the download button from whether this file is already on disk and installs the
            // download click listener.
            shareDowCode()
            type = "image/*"

            typeName = "image"

            // The share tap sends the saved file. If it is not on disk yet, sharemsg starts a
            // download and shares when the download completes.
            linearWhatsApp.setOnClickListener {
                type = "image/*"

                sharemsg(FileName, Caption)
            }
            val llAll: LinearLayout = findViewById(R.id.linearAllShare)
            // Same flow through sharemsgALL, which never names a target package and leaves the
            // choice to the system.
            llAll.setOnClickListener {
                type = "image/*"

                sharemsgALL(FileName, Caption)
            }
        } else if (ActionType == VIDEO_TYPE) {
            // Video posts show only the player layout and start playback at once.
            imgMainImage.visibility = View.GONE
            txtGif.visibility = View.GONE
            var layout: RelativeLayout
            layout = findViewById(R.id.vdolayout)
            layout.visibility = View.VISIBLE
            txtText.visibility = View.GONE
            // The player gets videoUrl, the app name as its title and JZMediaExo as its playback
            // engine.
            jz_video.setUp(
                videoUrl,
                resources.getString(R.string.app_name),
                0,
                JZMediaExo::class.java
            )

            // Glide puts VideoThumb into the player's thumbnail view, which is what the user sees
            // before playback shows frames.
            Glide.with(activity!!)
                .load(MyImageModel(VideoThumb))
                .into(jz_video.thumbImageView)
            jz_video.startVideo()

            // Same naming as for images, with the Common.video prefix.
            FileName = Common.video + Id + Common.getfileExtension(Data)
            shareDowCode()

            type = "video/*"

            typeName = "video"

            linearWhatsApp.setOnClickListener {
                type = "video/*"

                sharemsg(FileName, Caption)
            }
            val llAll: LinearLayout = findViewById(R.id.linearAllShare)
            llAll.setOnClickListener {
                type = "video/*"

                sharemsgALL(FileName, Caption)
            }
        } else if (ActionType == GIF_TYPE) {
            // GIF posts show the image view with a label and a spinner over it until Glide reports
            // success or failure.
            txtText.visibility = View.GONE
            imgMainImage.visibility = View.VISIBLE
            txtGif.visibility = View.VISIBLE
            progressGif.visibility = View.VISIBLE
            var layout: RelativeLayout
            layout = findViewById(R.id.vdolayout)
            layout.visibility = View.GONE
            // asGif decodes Data as an animated GifDrawable. Both callbacks hide the spinner and
            // label and return false, so Glide still puts the result, or its failure handling, on
            // imgMainImage.
            GlideApp.with(activity!!).asGif()
                .listener(object : RequestListener<GifDrawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        progressGif.visibility = View.GONE
                        txtGif.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable?,
                        model: Any?,
                        target: Target<GifDrawable?>?,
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

            // Same naming again, with the Common.gif prefix.
            FileName = Common.gif + Id + Common.getfileExtension(Data)
            shareDowCode()
            type = "image/*"

            typeName = "gif"

            linearWhatsApp.setOnClickListener {
                type = "image/*"
                sharemsg(FileName, Caption)
            }
            val llAll: LinearLayout = findViewById(R.id.linearAllShare)
            llAll.setOnClickListener {
                type = "image/*"

                sharemsgALL(FileName, Caption)
            }
        }
        // The share count shows only the value passed in; getCountData refreshes the like and
        // comment labels but not this one.
        txtWhatsApp.text = Share.toString()

        // Liking is allowed when getRegIdVdo returns null or any nonzero value; only exactly 0
        // sends the user to VideoLogin. The icon and the count change locally before the request
        // is sent.
        linearLike.setOnClickListener {
            if (Utils(activity as Context).getRegIdVdo() == null || Utils(
                    activity as Context
                ).getRegIdVdo() != 0
            ) {
                // Example: with Like 10 and isLike true, a tap shows the unlike icon, sets isLike
                // to false and shows numberCalculation(9).
                if (isLike) {
                    imgLike.setImageResource(R.drawable.vc_unlike)
                    isLike = false
                    // The count moves by exactly one in each direction.
                    txtLike.text =
                        Common.numberCalculation(--Like)

                } else {
                    imgLike.setImageResource(R.drawable.vc_like)
                    isLike = true
                    txtLike.text =
                        Common.numberCalculation(++Like)
                }
                // With no connection, the local toggle stays as it is and only the alert is shown.
                if (cd.isConnectingToInternet()) {
                    // The progress bar stays up until disable runs in one of the reply branches
                    // below.
                    enable()
                    val jsonObjectRegister = JSONObject()
                    try {
                        // The body holds the post id, the registration id parsed from its string
                        // form, and the new like state.
                        jsonObjectRegister.put("generalInfoId", Id)
                        jsonObjectRegister.put(
                            "regId",
                            Integer.parseInt(Utils(activity as Context).getRegIdVdo().toString())
                        )
                        jsonObjectRegister.put("isLike", isLike)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    mAPIService = ApiUtils.getAPIService(activity as Context)
                    var loginNewValue: RequestBody? = null
                    try {

                        // The JSON text is encrypted with Crypto.Encrypt and sent with a JSON
                        // media type. If encryption throws, loginNewValue stays null and that null
                        // is passed to likeByUser.
                        loginNewValue = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"),
                            Crypto.Encrypt(jsonObjectRegister.toString(), activity as Context)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    call = mAPIService!!.likeByUser(loginNewValue)
                    call.enqueue(object : Callback<String> {
                        override fun onResponse(
                            call: Call<String>,
                            response: Response<String>
                        ) {
                            if (activity != null) {
                                // On 200, the reply is decrypted and parsed only to check that it
                                // is JSON; its content is not read, and the progress bar is hidden
                                // whether or not the parse works.
                                if (response.code() == 200) {
                                    try {

                                        val dataResponse =
                                            response.body()!!.toString()
                                        try {
                                            try {
                                                val data =
                                                    Crypto.Decrypt(
                                                        dataResponse,
                                                        activity as Context
                                                    )
                                                JSONObject(data)
                                                disable()
                                            } catch (e: Exception) {
                                                disable()
                                                e.printStackTrace()
                                            }
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                            disable()
                                        }

                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else if (response.code() == 404) {
                                    // A 404 shows a short toast, hides the progress bar, and then
                                    // shows the alert dialog.
                                    Toast.makeText(
                                        activity,
                                        "not found",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    disable()

                                    showAlert_Dialog(
                                        activity as Context,
                                        getString(R.string.something_wrong),
                                        getString(R.string.check_internet_try_later), false
                                    )
                                } else {
                                    // Any other code tries to parse the error body as JSON, then
                                    // shows the same alert whether or not that parse succeeded.
                                    disable()
                                    try {

                                        val jsonObject: JSONObject =
                                            JSONObject(response.errorBody()!!.string())

                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    showAlert_Dialog(
                                        activity as Context,
                                        getString(R.string.something_wrong),
                                        getString(
                                            R.string.check_internet_try_later
                                        ), false
                                    )
                                }
                            }
                        }

                        // A network failure keeps the local like toggle and shows the alert.
                        override fun onFailure(
                            call: Call<String>,
                            t: Throwable
                        ) {
                            disable()

                            showAlert_Dialog(
                                activity as Context,
                                getString(R.string.something_wrong),
                                getString(R.string.check_internet_try_later), false
                            )
                        }
                    })
                } else {
                    // Reached when there is no connection; the bar is hidden again even though
                    // enable was never called on this path.
                    disable()
                    showAlert_Dialog(
                        activity as Context,
                        getString(R.string.something_wrong),
                        getString(R.string.check_internet_try_later), false
                    )
                }
            } else {
                // Users whose registration id is exactly 0 are sent to VideoLogin, and the like
                // state does not change.
                val mIntent =
                    Intent(activity as Context, VideoLogin::class.java)
                startActivity(mIntent)
            }
        }
        // Opens CommentActivity with the post id under generalInfoId, using the same
        // null-or-nonzero rule as the like button; registration id 0 goes to VideoLogin.
        linearComment.setOnClickListener {
            val regIdVdo = Utils(activity).getRegIdVdo()
            if (regIdVdo == null || regIdVdo != 0) {
                val mIntent =
                    Intent().setComponent(
                        ComponentName(
                            activity!!,
                            CommentActivity::class.java
                        )
                    )
                mIntent.putExtra("generalInfoId", Id)
                startActivity(mIntent)
            } else {
                val mIntent =
                    Intent(activity, VideoLogin::class.java)
                startActivity(mIntent)
            }
        }
        // Only a completely empty field is rejected with the warning toast; text that passes is
        // trimmed before it is sent.
        imgCommentSend.setOnClickListener {
            if (!edtComment.text.toString().isEmpty()) {
                if (Utils(activity as Context).getRegIdVdo() == null || Utils(
                        activity as Context
                    ).getRegIdVdo() != 0
                ) {
                    if (cd.isConnectingToInternet()) {
                        // The progress bar goes up and the keyboard is hidden as soon as the
                        // request starts.
                        enable()
                        val inputMethodManager =
                            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(edtComment.windowToken, 0)
                        val jsonObjectRegister = JSONObject()
                        try {
                            jsonObjectRegister.put("generalInfoId", Id)
                            jsonObjectRegister.put(
                                "regId",
                                Utils(activity as Context).getRegIdVdo()
                            )
                            // The comment is read into the JSON here, so clearing the field right
                            // after enqueue does not change what is sent.
                            jsonObjectRegister.put("comment", edtComment.text.toString().trim())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        mAPIService = ApiUtils.getAPIService(activity as Context)
                        var loginNewValue: RequestBody? = null
                        try {

                            loginNewValue = RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"),
                                Crypto.Encrypt(
                                    jsonObjectRegister.toString(),
                                    activity as Context
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        call =
                            mAPIService!!.commentByUser(loginNewValue)
                        // Replies are handled like the like request, except that a 200 reply's
                        // status flag decides what happens next.
                        call.enqueue(object : Callback<String> {
                            override fun onResponse(
                                call: Call<String>,
                                response: Response<String>
                            ) {
                                if (activity != null) {
                                    if (response.code() == 200) {
                                        try {

                                            val dataResponse =
                                                response.body()!!.toString()
                                            try {
                                                try {
                                                    val data =
                                                        Crypto.Decrypt(
                                                            dataResponse,
                                                            activity as Context
                                                        )
                                                    val mainObj =
                                                        JSONObject(data)
                                                    // On status true, commentCount and Comment go up by
                                                    // one, CommentActivity opens on this post and the
                                                    // field is cleared. Otherwise the server's message
                                                    // text is shown in the alert.
                                                    if (mainObj.getBoolean("status")) {
                                                        disable()
                                                        commentCount += 1
                                                        val mIntent =
                                                            Intent().setComponent(
                                                                ComponentName(
                                                                    activity as Context,
                                                                    CommentActivity::class.java
                                                                )
                                                            )
                                                        mIntent.putExtra(
                                                            "generalInfoId",
                                                            Id
                                                        )
                                                        startActivity(mIntent)
                                                        // Example: Comment 4 becomes 5, and
                                                        // numberCalculation(5) is shown.
                                                        txtComment.text =
                                                            Common.numberCalculation(
                                                                ++Comment
                                                            ) as String
                                                        edtComment.setText(null)

                                                    } else {
                                                        disable()
                                                        showAlert_Dialog(
                                                            activity as Context,
                                                            getString(R.string.something_wrong),
                                                            mainObj.getString("message"), false
                                                        )

                                                    }
                                                } catch (e: Exception) {
                                                    disable()
                                                    e.printStackTrace()
                                                }
                                            } catch (e: JSONException) {
                                                e.printStackTrace()
                                                disable()
                                            }

                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else if (response.code() == 404) {
                                        disable()
                                        showAlert_Dialog(
                                            activity as Context,
                                            getString(R.string.something_wrong),
                                            getString(
                                                R.string.check_internet_try_later
                                            ), false
                                        )

                                    } else {
                                        // Any other code shows the alert even when the error body
                                        // is not JSON, because the alert comes after the try.
                                        disable()
                                        try {

                                            val jsonObject: JSONObject =
                                                JSONObject(response.errorBody()!!.string())

                                        } catch (e: JSONException) {
                                            disable()
                                            e.printStackTrace()
                                        } catch (e: Exception) {
                                            disable()
                                            e.printStackTrace()
                                        }
                                        showAlert_Dialog(
                                            activity as Context,
                                            getString(R.string.something_wrong),
                                            getString(
                                                R.string.check_internet_try_later
                                            ), false
                                        )
                                    }
                                }
                            }

                            override fun onFailure(
                                call: Call<String>,
                                t: Throwable
                            ) {
                                disable()
                                showAlert_Dialog(
                                    activity as Context,
                                    getString(R.string.something_wrong),
                                    getString(
                                        R.string.check_internet_try_later
                                    ), false
                                )
                            }
                        })
                    } else {
                        disable()
                        showAlert_Dialog(
                            activity as Context,
                            getString(R.string.something_wrong),
                            getString(
                                R.string.check_internet_try_later
                            ), false
                        )
                    }
                    // Runs as soon as the request is queued or refused, before any reply arrives.
                    edtComment.setText(null)
                } else {
                    // A user with registration id 0 has the keyboard hidden and is sent to
                    // VideoLogin; the typed text stays in the field.
                    val inputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(edtComment.windowToken, 0)
                    val mIntent =
                        Intent(activity as Context, VideoLogin::class.java)
                    startActivity(mIntent)
                }
            } else {
                Toasty.warning(
                    activity as Context,
                    getString(R.string.str_com),
                    Toast.LENGTH_SHORT,
                    true
                ).show()
            }
        }
        // Fetches the current like and comment counts for this post once all views exist.
        getCountData()
    }

    /**
     * Asks the package manager for the package's info. A NameNotFoundException means it is not
     * installed and yields false; the flag only affects what the returned info holds, and that
     * info is discarded.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = activity!!.packageManager
        return try {
            pm!!.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Sends the post text straight to com.whatsapp when that package has a launch intent, and
     * otherwise as a plain ACTION_SEND with no chooser.
     */
    fun sharemsgT(data: String, caption: String) {
        var allMsg: String
        //This is use to send mesage to whatsapp messenger
        val whatsappIntent = activity!!.packageManager
            .getLaunchIntentForPackage("com.whatsapp")
        val appUrl =
            activity!!.getString(R.string.download_app_status_daily) + "\n"

        val shortLink = activity!!.getString(R.string.share_url)

        // Example: caption "Hi" and data "Go" give "Hi \n\nGo \n\n", then appUrl, which already
        // ends with a newline, then "\n\n" and shortLink, so three line breaks come before the
        // link.
        if (caption.isEmpty()) {
            allMsg = "$data \n\n$appUrl\n\n$shortLink"
        } else {
            allMsg = "$caption \n\n$data \n\n$appUrl\n\n$shortLink"
        }
        if (whatsappIntent != null) {

            //This is use to send mesage to whatsapp messenger
            val whatsapp = Intent(Intent.ACTION_SEND)
            whatsapp.action = Intent.ACTION_SEND
            // Setting the package delivers the Intent to that app alone, with no app picker.
            whatsapp.setPackage("com.whatsapp")
            whatsapp.type = type
            whatsapp.putExtra(Intent.EXTRA_TEXT, allMsg)
            whatsapp.putExtra(
                Intent.EXTRA_TITLE, activity!!.resources
                    .getString(R.string.app_name)
            )

            activity!!.startActivity(whatsapp)
        } else {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = type
            sendIntent.putExtra(Intent.EXTRA_TEXT, allMsg)
            sendIntent.putExtra(
                Intent.EXTRA_TITLE, activity!!.resources
                    .getString(R.string.app_name)
            )
            activity!!.startActivity(sendIntent)
        }
    }

    /**
     * Builds the same message as sharemsgT but always sends it through a plain ACTION_SEND, so the
     * system picks the target.
     */
    fun sharemsgTALL(data: String, caption: String) {
        var allMsg: String

        val appUrl =
            activity!!.getString(R.string.download_app_status_daily) + "\n"

        val shortLink = activity!!.getString(R.string.share_url)

        if (caption.isEmpty()) {
            allMsg = "$data \n\n$appUrl\n\n$shortLink"
        } else {
            allMsg = "$caption \n\n$data \n\n$appUrl\n\n$shortLink"
        }
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = type
        sendIntent.putExtra(Intent.EXTRA_TEXT, allMsg)
        sendIntent.putExtra(
            Intent.EXTRA_TITLE, activity!!.resources
                .getString(R.string.app_name)
        )
        activity!!.startActivity(sendIntent)
    }

     /**
      * Shares the saved media file along with the caption and the links. The steps run in a fixed
      * order: storage permission first, then the file check, then either the share or a download.
      * The FileName parameter shadows the field, but the download path it falls back to uses the
      * field.
      */
     fun sharemsg(FileName: String, caption: String) {
        var allMsg: String
        val whatsappIntent = activity!!.packageManager
            .getLaunchIntentForPackage("com.whatsapp")
        val appUrl =
            activity!!.getString(R.string.download_app_status_daily) + "\n"

        val shortLink = activity!!.getString(R.string.share_url)

        // Media shares carry no post text, only the caption, appUrl and shortLink; with an empty
        // caption, the caption part is left out.
        allMsg = if (caption.isEmpty()) {
            "$appUrl \n\n$shortLink"
        } else {
            "$caption \n\n$appUrl \n\n$shortLink"
        }
        // Example: if app_name were "Status" and FileName "v42.mp4", the file looked for would be
        // Status/v42.mp4 under the external storage root.
        val extStorage = Environment.getExternalStorageDirectory().toString()
        val fileFolder = extStorage + "/" + activity!!.resources
            .getString(R.string.app_name)
        val fileToShare = File(fileFolder, FileName)
        // Without write permission, the method requests it with request code 1 and returns; the
        // share only happens on a later tap once permission is held.
        if (ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity!!, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1
            )
            return
        }
        if (whatsappIntent != null) {
            if (fileToShare.exists()) {
                // The file goes out as a content URI from FileProvider with the authority
                // packageName + ".provider", which needs a matching provider entry in the
                // manifest.
                val uri = FileProvider.getUriForFile(
                    activity!!, activity!!
                        .packageName + ".provider", fileToShare
                )
                val whatsapp = Intent(Intent.ACTION_SEND)
                whatsapp.action = Intent.ACTION_SEND
                whatsapp.setPackage("com.whatsapp")
                whatsapp.type = type
                whatsapp.putExtra(Intent.EXTRA_TEXT, allMsg)
                whatsapp.putExtra(
                    Intent.EXTRA_TITLE, activity!!.resources
                        .getString(R.string.app_name)
                )
                whatsapp.putExtra(Intent.EXTRA_STREAM, uri)
                activity!!.startActivity(whatsapp)
            } else {
                // Type 1 makes startDownloadAndShare call sharemsg again when the download ends;
                // by then the file exists, so the share goes through.
                startDownloadAndShare(1)
            }
        } else {
            if (fileToShare.exists()) {
                val uri = FileProvider.getUriForFile(
                    activity!!, activity!!
                        .packageName + ".provider", fileToShare
                )
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = type
                sendIntent.putExtra(Intent.EXTRA_TEXT, allMsg)
                sendIntent.putExtra(
                    Intent.EXTRA_TITLE, activity!!.resources
                        .getString(R.string.app_name)
                )
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                activity!!.startActivity(sendIntent)
            } else {
                startDownloadAndShare(1)
            }
        }
    }

    /**
     * Works like sharemsg but with no package filter. A missing file starts a download with share
     * type 2, and when it completes this method runs again.
     */
    fun sharemsgALL(FileName: String, caption: String) {
        var allMsg: String
        val appUrl =
            activity!!.getString(R.string.download_app_status_daily) + "\n"

        val shortLink = activity!!.getString(R.string.share_url)

        allMsg = if (caption.isEmpty()) {
            "$appUrl \n\n$shortLink"
        } else {
            "$caption \n\n$appUrl \n\n$shortLink"
        }
        if (ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity!!, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1
            )
            return
        }
        val extStorage = Environment.getExternalStorageDirectory().toString()
        val fileFolder = extStorage + "/" + activity!!.resources
            .getString(R.string.app_name)
        val fileToShare = File(fileFolder, FileName)
        if (fileToShare.exists()) {
            val uri = FileProvider.getUriForFile(
                activity!!, activity!!
                    .packageName + ".provider", fileToShare
            )
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = type
            sendIntent.putExtra(Intent.EXTRA_TEXT, allMsg)
            sendIntent.putExtra(
                Intent.EXTRA_TITLE, activity!!.resources
                    .getString(R.string.app_name)
            )
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
            activity!!.startActivity(sendIntent)
        } else {
            startDownloadAndShare(2)
        }
    }

    /**
     * Sets the download button to match the disk: a done mark when the file exists, the download
     * icon otherwise, and the progress ring hidden either way. The listener it sets replaces the
     * earlier one on linearDownload.
     */
    private fun shareDowCode() {
        val extStorage = Environment.getExternalStorageDirectory().toString()
        val fileFolder = extStorage + "/" + activity!!.resources
            .getString(R.string.app_name)
        if (File(fileFolder, FileName).exists()) {

            val video_prog: CircleProgressBar = findViewById(R.id.video_prog)
            video_prog.visibility = View.GONE

            imgViewDownload.visibility = View.GONE
            val imgDone: ImageView = findViewById(R.id.img_done)
            imgDone.visibility = View.VISIBLE
            linearDownload.isClickable = false
        } else {


            val video_prog: CircleProgressBar = findViewById(R.id.video_prog)
            video_prog.visibility = View.GONE
            imgViewDownload.visibility = View.VISIBLE
            val imgDone: ImageView = findViewById(R.id.img_done)
            imgDone.visibility = View.GONE
            linearDownload.isClickable = true
        }
        // Without write permission, the tap only requests it, and a later tap starts the download.
        // startDownload checks again whether the file exists before fetching anything.
        linearDownload.setOnClickListener(View.OnClickListener {
            if (ActivityCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity!!, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 1
                )
                return@OnClickListener
            }
            startDownload()
        })
    }


    /** A failed download hides the ring, shows the download button again and tells the user. */
    private fun downloadFailed() {
        val video_prog: CircleProgressBar = findViewById(R.id.video_prog)
        video_prog.visibility = View.GONE
        imgViewDownload.visibility = View.VISIBLE
        showAlert_Dialog(
            activity as Context,
            getString(R.string.something_wrong),
            getString(R.string.check_internet_try_later), false
        )
    }

    /**
     * Downloads videoUrl with AndroidNetworking into the folder named after the app, under
     * FileName. If the file already exists, it only switches the button to the done state.
     */
    private fun startDownload() {
        val extStorage = Environment.getExternalStorageDirectory().toString()
        val fileFolder = extStorage + "/" + resources
            .getString(R.string.app_name)
        val FilePath = File(fileFolder, FileName)
        if (FilePath.exists()) {
            val video_prog: CircleProgressBar = findViewById(R.id.video_prog)
            video_prog.visibility = View.GONE
            val imgDone: ImageView = findViewById(R.id.img_done)
            imgDone.visibility = View.VISIBLE
            imgViewDownload.visibility = View.GONE
            val imgDone1: ImageView = findViewById(R.id.img_done)
            imgDone1.isClickable = false
        } else {

            // File Folder
            val folder = File(
                (Environment.getExternalStorageDirectory()
                    .toString() + "/"
                        + resources.getString(R.string.app_name))
            )
            // Download
            AndroidNetworking.download(videoUrl, folder.absolutePath, FileName)
                .setTag("downloadTest")
                .setPriority(com.androidnetworking.common.Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(object : DownloadProgressListener {
                    // Progress is an integer percent: 512 of 2048 bytes gives 25. Values of 95 and
                    // above are not drawn, so the ring holds its last value below 95 until
                    // onDownloadComplete hides it.
                    override fun onProgress(bytesRead: Long, totalBytes: Long) {
                        val video_prog: CircleProgressBar = findViewById(R.id.video_prog)
                        video_prog.visibility = View.VISIBLE
                        imgViewDownload.visibility = View.GONE
                        val progress = bytesRead * 100 / totalBytes
                        if (progress < 95) {
                            video_prog.progress = progress.toFloat()
                        }
                    }
                })
                .startDownload(object : DownloadListener {
                    // Hides the ring and shows the done mark in place of the download icon.
                    override fun onDownloadComplete() {
                        val video_prog: CircleProgressBar = findViewById(R.id.video_prog)
                        video_prog.visibility = View.GONE
                        val imgDone: ImageView = findViewById(R.id.img_done)
                        imgDone.visibility = View.VISIBLE
                        imgViewDownload.visibility = View.GONE
                        val imgDone1: ImageView = findViewById(R.id.img_done)
                        imgDone1.isClickable = false
                    }

                    // Errors go to downloadFailed, which puts the download icon back and shows the
                    // alert.
                    override fun onError(anError: ANError) {
                        downloadFailed()
                    }
                })
        }
    }

    /**
     * Same download as startDownload, plus a share when it completes: shareType 1 calls sharemsg,
     * 2 calls sharemsgALL, and any other value only downloads. When the file already exists, this
     * only sets the done state and shares nothing.
     */
    private fun startDownloadAndShare(shareType: Int) {
        val extStorage = Environment.getExternalStorageDirectory().toString()
        val fileFolder = extStorage + "/" + resources
            .getString(R.string.app_name)
        val FilePath = File(fileFolder, FileName)
        if (FilePath.exists()) {
            val video_prog: CircleProgressBar = findViewById(R.id.video_prog)
            video_prog.visibility = View.GONE
            val imgDone: ImageView = findViewById(R.id.img_done)
            imgDone.visibility = View.VISIBLE
            imgViewDownload.visibility = View.GONE
            val imgDone1: ImageView = findViewById(R.id.img_done)
            imgDone1.isClickable = false
        } else {
            // File Folder
            val folder = File(
                (Environment.getExternalStorageDirectory()
                    .toString() + "/" + resources
                    .getString(R.string.app_name))
            )
            // Download
            AndroidNetworking.download(videoUrl, folder.absolutePath, FileName)
                .setTag("downloadTest")
                .setPriority(com.androidnetworking.common.Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(object : DownloadProgressListener {
                    override fun onProgress(bytesRead: Long, totalBytes: Long) {
                        val video_prog: CircleProgressBar = findViewById(R.id.video_prog)
                        video_prog.visibility = View.VISIBLE
                        imgViewDownload.visibility = View.GONE
                        val progress = bytesRead * 100 / totalBytes
                        if (progress < 95) {
                            video_prog.progress = progress.toFloat()
                        }
                    }
                })
                .startDownload(object : DownloadListener {
                    override fun onDownloadComplete() {
                        val video_prog: CircleProgressBar = findViewById(R.id.video_prog)
                        video_prog.visibility = View.GONE
                        val imgDone: ImageView = findViewById(R.id.img_done)

                        imgDone.visibility = View.VISIBLE
                        imgViewDownload.visibility = View.GONE
                        val imgDone1: ImageView = findViewById(R.id.img_done)
                        imgDone1.isClickable = false
                        // The share methods run after the file is written, so their exists check
                        // now passes and they send the file.
                        when (shareType) {
                            1 -> sharemsg(FileName, Caption)
                            2 -> sharemsgALL(FileName, Caption)
                        }
                    }

                    override fun onError(anError: ANError) {
                        downloadFailed()
                    }
                })
        }
    }

    /**
     * Offers Cancel or Download and Share. The positive button checks write permission and then
     * calls startDownloadAndShare with type 1, so a finished download goes on to sharemsg.
     */
    fun dialogDownloadShare(
        context: Context?,
        title: String,
        message: String,
        status: Boolean?
    ) {
        val i_negativeBtnText = context!!.getString(R.string.cancel)


        val dialog = CommonDialog(
            context, title, message, i_negativeBtnText,
            context.getString(R.string.download_share),
            false, false, true
        )
        // The title feature is turned off before the dialog is shown, and the transparent window
        // background lets the dialog's own layout set its shape.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                dialog.dismiss()
                if (ActivityCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        activity!!, arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 1
                    )
                    return
                }

                startDownloadAndShare(shareType = 1)

            }

            override fun onNegativeButtonClick() {
                dialog.dismiss()
            }


        })
        dialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.show()
    }

    /**
     * Shows the progress bar, then asks findById for this post's data using generalInfoId and
     * regId. A status true reply sets Comment and Like, their labels and the like icon; the reply
     * branches call disable to hide the bar again.
     */
    fun getCountData() {
        this.enable()
        if (this.cd.isConnectingToInternet()) {
            val obj = JSONObject()

            try {
                obj.put("generalInfoId", this.Id)
                // A null regId leaves the key out, because JSONObject.put removes a mapping when
                // given null.
                obj.put("regId", Utils(this.activity).getRegIdVdo())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var loginNewValue: RequestBody? = null

            try {
                loginNewValue =
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        Crypto.Encrypt(obj.toString(), this.activity)
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            this.call = this.mAPIService!!.findById(loginNewValue)
            this.call.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    if (this@AllPreviewActivity.activity != null) {
                        if (response.code() == 200) {
                            val dataResponse = response.body()!!.toString()

                            try {
                                try {
                                    val data =
                                        Crypto.Decrypt(dataResponse, this@AllPreviewActivity.activity)
                                    val mainObj = JSONObject(data)
                                    // The counts come from the generalInformations object, so
                                    // local like and comment changes made earlier are replaced by
                                    // the server's numbers.
                                    if (mainObj.getBoolean("status")) {
                                        val objInfo =
                                            mainObj.getJSONObject("generalInformations")
                                        Comment = objInfo.getInt("comment")
                                        Like = objInfo.getInt("like")
                                        txtComment.text =
                                            Common.numberCalculation(Comment)
                                        txtLike.text =
                                            Common.numberCalculation(Like)
                                        val regIdVdo = Utils(this@AllPreviewActivity.activity).getRegIdVdo()
                                        // A user with a registration id other than 0 sees the
                                        // server's isLike; registration id 0 always sees the
                                        // unlike icon.
                                        if (regIdVdo == null || regIdVdo != 0) {
                                            if (!objInfo.getBoolean("isLike")) {
                                                imgLike.setImageResource(R.drawable.vc_unlike)
                                            } else {
                                                imgLike.setImageResource(R.drawable.vc_like)
                                            }
                                        } else {
                                            imgLike.setImageResource(R.drawable.vc_unlike)
                                        }

                                        this@AllPreviewActivity.disable()
                                    } else {
                                        this@AllPreviewActivity.disable()
                                    }
                                } catch (e: Exception) {
                                    this@AllPreviewActivity.disable()

                                    e.printStackTrace()
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                this@AllPreviewActivity.disable()
                            }

                        } else if (response.code() == 404) {
                            // A 404 shows the alert and then hides the progress bar.
                            this@AllPreviewActivity.showAlert_Dialog(
                                this@AllPreviewActivity.activity,
                                this@AllPreviewActivity.getString(R.string.something_wrong),
                                this@AllPreviewActivity.getString(R.string.check_internet_try_later),
                                false
                            )
                            this@AllPreviewActivity.disable()
                        } else {
                            // For other codes, the alert is inside the try, so it only appears
                            // when the error body parses as JSON; otherwise only the stack trace
                            // is printed.
                            this@AllPreviewActivity.disable()

                            try {
                                val jsonObject =
                                    JSONObject(response.errorBody()!!.string())
                                this@AllPreviewActivity.showAlert_Dialog(
                                    this@AllPreviewActivity.activity,
                                    this@AllPreviewActivity.getString(R.string.something_wrong),
                                    this@AllPreviewActivity.getString(R.string.check_internet_try_later),
                                    false
                                )
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    this@AllPreviewActivity.disable()
                    this@AllPreviewActivity.showAlert_Dialog(
                        this@AllPreviewActivity.activity,
                        this@AllPreviewActivity.getString(R.string.something_wrong),
                        this@AllPreviewActivity.getString(R.string.check_internet_try_later), false
                    )
                }
            })
        } else {
            // With no connection, the bar is hidden again at once and the alert is shown.
            this.disable()
            this.showAlert_Dialog(
                this.activity,
                this.getString(R.string.something_wrong),
                this.getString(R.string.check_internet_try_later), false
            )
        }

    }

    /**
     * Shows the progress bar and hides viewBottom; disable does the reverse. The like, comment and
     * count requests call enable before sending and disable in their reply branches.
     */
    fun enable() {
        val progressBar: ProgressBar = findViewById(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        val viewBottom: View = findViewById(R.id.viewBottom)
        viewBottom.visibility = View.GONE
    }

    fun disable() {
        val progressBar: ProgressBar = findViewById(R.id.progressBar)
        progressBar.visibility = View.GONE
        val viewBottom: View = findViewById(R.id.viewBottom)
        viewBottom.visibility = View.VISIBLE
    }

    /**
     * Jzvd orientations are static and shared by every player, so this screen sets both to
     * portrait each time it comes to the front.
     */
    override fun onResume() {
        super.onResume()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }

    /**
     * Releases every player, which stops playback, and leaves fullscreen set to sensor landscape
     * for whatever screen uses Jzvd next.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Shows a one-button alert with the given title and message, built on activity; both buttons
     * only dismiss it.
     */
    fun showAlert_Dialog(
        context: Context?, title: String, message: String,
        status: Boolean?
    ) {
        val dialog = CommonDialog(
            activity!!,
            title,
            message,
            null,
            getString(R.string.okay),
            true
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                dialog.dismiss()
            }
            override fun onNegativeButtonClick() {
                dialog.dismiss()
            }
        })
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Nothing is shown once the activity is finishing, as when a network reply arrives after
        // the user has left.
        if (!activity!!.isFinishing) {
            dialog.show()
        }
    }
    /**
     * Jzvd.backPress returns true when it has used the press itself, for example to leave
     * fullscreen, and the screen then stays open.
     */
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
        finish()
    }

    override fun onAdClicked(p0: Ad?) {
    }

    override fun onError(p0: Ad?, p1: AdError?) {
    }

    /**
     * Acts only for the ad this screen created: a callback for any other ad object, or one that
     * arrives after the container is gone, is ignored.
     */
    override fun onAdLoaded(ad: Ad?) {
        if (nativeAd == null || nativeAd !== ad) {
            return
        }
        if (findViewById<View?>(R.id.native_ad_container) == null) return
        // unregisterView detaches the views from any earlier registration so that inflateAd can
        // register them again.
        nativeAd!!.unregisterView()
        nativeAdLayout!!.visibility = View.VISIBLE
        if (adChoicesContainer != null) {
            // The ad choices view is rebuilt and placed at index 0 after the container is cleared,
            // so a second load does not leave two.
            adOptionsView = AdOptionsView(activity, nativeAd, nativeAdLayout)
            adChoicesContainer!!.removeAllViews()
            adChoicesContainer!!.addView(adOptionsView, 0)
        }
        if (nativeAdLayout != null) {
            inflateAd(nativeAd!!, nativeAdLayout!!)
        }
        // Returning false from the touch listener leaves every touch to normal view handling.
        nativeAd!!.setOnTouchListener(View.OnTouchListener { _, _ -> false })
    }

    override fun onLoggingImpression(p0: Ad?) {
    }

    override fun onMediaDownloaded(p0: Ad?) {
    }

    /**
     * Fills the ad views inside adView from nativeAd's metadata, registers the icon, media and
     * call to action as the clickable views, and tags each view with its component type; title and
     * body are tagged but not clickable.
     */
    private fun inflateAd(nativeAd: NativeAd, adView: View) {

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdMedia = adView.findViewById(R.id.native_ad_media)
        nativeAdMedia!!.listener = mediaViewListener
        // Set the Text.
        nativeAdSocialContext.text = nativeAd.getAdSocialContext()
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction())
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = nativeAd.getAdvertiserName()
        nativeAdBody.text = nativeAd.getAdBodyText()
        sponsoredLabel.setText(R.string.sponsored)


        // Views that react to clicks on the ad.
        val clickableViews: MutableList<View> = ArrayList()
        // Only these three views respond to clicks on the ad; registerViewForInteraction receives
        // this list along with the media and icon views.
        clickableViews.add(nativeAdIcon)
        clickableViews.add(nativeAdMedia!!)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            nativeAdLayout,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )


        // Tag the ad component views.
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
     * A getter, so each read builds a new listener whose callbacks do nothing; inflateAd reads it
     * once for each ad it fills.
     */
    private val mediaViewListener: MediaViewListener
        get() = object : MediaViewListener {
            override fun onVolumeChange(mediaView: MediaView, volume: Float) {}
            override fun onPlay(mediaView: MediaView) {}
            override fun onPause(mediaView: MediaView) {}
            override fun onComplete(mediaView: MediaView) {}
            override fun onFullscreenBackground(mediaView: MediaView) {}
            override fun onFullscreenForeground(mediaView: MediaView) {}
            override fun onExitFullscreen(mediaView: MediaView) {}
            override fun onEnterFullscreen(mediaView: MediaView) {}
        }

}
