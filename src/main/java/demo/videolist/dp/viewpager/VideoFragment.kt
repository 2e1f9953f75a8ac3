/*
 * Shows one video page in a swipeable pager: a thumbnail preview, an ExoPlayer drawing into a
 * TextureView with a seek bar and time labels, and buttons to like, comment, download, share and
 * report the item passed in as the "medium" argument. The player is built only when needed.
 * playVideo calls initExoPlayer, the STATE_READY callback videoPrepared seeks to the stored pause
 * position and calls playVideo again, and pauseVideo stores that position and then releases the
 * player, so each pause and resume cycle rebuilds it. Page visibility arrives through
 * setMenuVisibility, which pauses when the page leaves and autoplays when it returns. Media bytes
 * pass through one process-wide SimpleCache kept in the companion object. Downloads are saved into
 * a folder named after the app on external storage, and both share actions reuse that file,
 * downloading it first when it is absent.
 */
package demo.videolist.dp.viewpager

import android.Manifest
import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.androidnetworking.interfaces.DownloadProgressListener
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beGoneIf
import com.simplemobiletools.commons.extensions.beVisible
import com.simplemobiletools.commons.extensions.getFormattedDuration
import com.simplemobiletools.commons.extensions.isGone
import com.simplemobiletools.commons.extensions.isVisible
import com.simplemobiletools.commons.extensions.onGlobalLayout
import com.simplemobiletools.commons.extensions.toInt
import com.simplemobiletools.commons.helpers.ensureBackgroundThread

import de.hdodenhof.circleimageview.CircleImageView

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.sdownloader.CommentActivity
import elnobex.statusvideos.statusdownloader.sdownloader.UserPostActivity
import elnobex.statusvideos.statusdownloader.sdownloader.VideoLogin
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.ReportItemClickListener
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.sdownloader.utils.readmoretextview.ReadMoreOption
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.LikeCounter
import elnobex.statusvideos.statusdownloader.utils.Utils

import java.io.File
import java.util.Random

import kotlin.jvm.JvmStatic

import me.piruin.quickaction.ActionItem
import me.piruin.quickaction.QuickAction

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own TextureView surface listener and seek bar listener, so surface creation and user
 * drags feed straight into the player methods below.
 */
class VideoFragment : ViewPagerFragment(), TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set in onAttach only when the host context is an Activity; reading this lateinit before then
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var mActivity: FragmentActivity

    private lateinit var mView: View
    private lateinit var mMedium: ActionHelp

    private var readMoreOption: ReadMoreOption? = null

    private lateinit var mConfig: Config

    private lateinit var mCurrTimeView: TextView
    private lateinit var mSeekBar: SeekBar
    private lateinit var mTextureView: TextureView
    private lateinit var mTimeHolder: View
    private lateinit var mPlayPauseButton: ImageView

    /**
     * Null before the first initExoPlayer and again after each releaseExoPlayer, so every player
     * call here either null-checks it or uses ?. access.
     */
    private var mExoPlayer: SimpleExoPlayer? = null
    /**
     * Starts at 1x1 so setVideoSize gets a ratio of 1 instead of dividing by zero before
     * onVideoSizeChanged reports the real size.
     */
    private var mVideoSize = Point(1, 1)
    /**
     * Carries the self-reposting one-second runnable from setupTimer;
     * removeCallbacksAndMessages(null) in cleanup and onDestroy is what stops it.
     */
    private var mTimerHandler = Handler()
    /**
     * Replaced in onCreateView by a handler on the main looper; the media sources built in
     * buildMediaSource deliver their events through it.
     */
    private var mMainHandler = Handler()

    /**
     * mDuration and mCurrTime are in whole seconds, matching the seek bar's range and progress,
     * while mPositionAtPause below holds milliseconds.
     */
    private var mDuration = 0
    private var mCurrTime = 0
    /**
     * Milliseconds to seek to once the rebuilt player is ready; videoPrepared consumes it and
     * resets it to 0, and 0 means no pending seek.
     */
    private var mPositionAtPause = 0L
    /**
     * Seek bar value in seconds chosen by a drag before the player first became ready;
     * videoPrepared applies it once and clears it.
     */
    private var mPositionWhenInit = 0
    /**
     * Snapshot of Config values taken by storeStateVariables, so later checks read what the config
     * held at the last create, resume or pause.
     */
    private var mStoredShowExtendedDetails = false
    private var mStoredHideExtendedDetails = false
    private var mStoredExtendedDetails = 0
    private var mStoredBottomActions = true
    private var mStoredRememberLastVideoPosition = false

    /**
     * Set only when onCreateView runs its full player setup; setMenuVisibility autoplays only
     * after this is true.
     */
    private var mWasFragmentInit = false
    private var mIsFullscreen = false
    /**
     * Set by initExoPlayer so that the first STATE_READY of a new player restores mPositionAtPause
     * and starts playback; videoPrepared clears it.
     */
    private var mPlayOnPrepared = false
    private var mWasVideoStarted = false
    private var mWasPlayerInited = false
    private var mWasLastPositionRestored = false
    private var mIsPlaying = false
    /**
     * True between a STATE_READY callback and the next release; playVideo marks the page as
     * playing only while this holds.
     */
    private var mIsPlayerPrepared = false
    /**
     * While the user drags the seek bar, the timer stops writing the player position into the bar
     * so the thumb doesn't jump back.
     */
    private var mIsDragged = false
    private var mIsPanorama = false
    /**
     * Mirrors the last value given to setMenuVisibility, which the pager uses to tell whether this
     * page is the one on screen.
     */
    private var mIsFragmentVisible = false

    companion object {
        /**
         * 20 * 1024 * 1024 = 20,971,520 bytes; the least-recently-used evictor deletes old cached
         * spans once the cache folder grows past this.
         */
        const val MAX_PREVIEW_CACHE_SIZE_IN_BYTES = 20L * 1024 * 1024
        /**
         * Shared by every page in the process. ExoPlayer's SimpleCache doesn't allow two instances
         * on one folder, so a single instance is created once and reused.
         */
        var cache: Cache? = null
        val mypreference = Common.pref_name

        @JvmStatic
        fun getUserAgent(context: Context): String {
            val packageManager = context.packageManager
            val appName = packageManager.getPackageInfo(context.packageName, 0)
                .applicationInfo.loadLabel(packageManager).toString()
            return Util.getUserAgent(context, appName)
        }
    }

    /**
     * Bundle key for mCurrTime, written in onSaveInstanceState and read back in onCreateView.
     */
    private val PROGRESS = "progress"
    internal lateinit var sharedpreferences: SharedPreferences
    private var mAPIService: ApiInterface? = null
    internal lateinit var call: Call<String>

    internal lateinit var cd: ConnectionDetector

    /**
     * Drawable id picked at random in onCreateView; getIdentifier returns 0 when no drawable of
     * that name exists.
     */
    var avatarPlaceholderId: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both arguments must be present: the !! and the cast throw if the fragment is created
        // without a "medium" ActionHelp.
        mMedium = arguments!!.getSerializable("medium") as ActionHelp
        whereFrom = arguments!!.getInt("whereFrom")
        mConfig = context!!.getConfig()
        // Writes true into the shared Config each time a page is created, so the autoplay checks
        // below always pass on this screen.
        mConfig.autoplayVideos = true

        // The field initializer's Handler() binds to whatever thread built the fragment; this
        // rebinds it explicitly to the main looper.
        mMainHandler =
            Handler(Looper.getMainLooper())

        sharedpreferences = activity!!.getSharedPreferences(mypreference, Context.MODE_PRIVATE)
        val ktUtils = KTUtils()
        readMoreOption = ktUtils.textReadMore(context!!)

        mAPIService = ApiUtils.getAPIService(context)
        // Only the first page to reach this line creates the cache; later pages and recreated
        // fragments reuse the companion instance.
        if (cache == null) {
            cache =
                SimpleCache(File(context!!.cacheDir, "media"), LeastRecentlyUsedCacheEvictor(
                    MAX_PREVIEW_CACHE_SIZE_IN_BYTES
                ))
        }

        cd = ConnectionDetector(context)

        // nextInt(5) gives 0 to 4, so the name is one of img_0 to img_4, resolved at runtime by
        // name instead of by R constant.
        val imageIndex = Random().nextInt(5)
        val imageName = "img_$imageIndex"
        avatarPlaceholderId = activity!!.resources.getIdentifier(imageName, "drawable", activity!!.packageName)

        val view = inflater.inflate(R.layout.detail_video_full, container, false)

        // An empty or null thumbnail URL shows a fixed grey drawable; otherwise the URL is wrapped
        // in MyImageModel and loaded with full disk caching.
        if (mMedium.videoThumb.isNullOrEmpty()) {
            GlideApp
                .with(activity!!)
                .load(R.drawable.default_gray_image_behaviour)
                .into(view.findViewById<ImageView>(R.id.video_preview))
        } else {

            GlideApp
                .with(activity!!)
                .load(MyImageModel(mMedium.videoThumb))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: com.bumptech.glide.load.DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .transition(GenericTransitionOptions.with<Any>(R.anim.slide_in_left))
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view.findViewById<ImageView>(R.id.video_preview))
        }
        // Tapping the current time jumps back and tapping the total duration jumps forward, by the
        // step that skip computes.
        view.findViewById<TextView>(R.id.video_curr_time).setOnClickListener { skip(false) }
        view.findViewById<TextView>(R.id.video_duration).setOnClickListener { skip(true) }
        view.findViewById<ImageView>(R.id.video_preview).setOnClickListener { toggleFullscreen() }
        view.findViewById<FrameLayout>(R.id.video_surface_frame)
            .setOnClickListener { toggleFullscreen() }
        view.findViewById<ImageView>(R.id.imgVideo).setOnClickListener {
            if (mConfig.openVideosOnSeparateScreen) {
                launchVideoPlayer()
            } else {
                togglePlayPause()
            }
        }
        mPlayPauseButton = view.findViewById(R.id.imgVideo)
        // This assignment replaces the click listener set a few lines above on the same view,
        // because a view holds only one click listener.
        mPlayPauseButton.setOnClickListener { togglePlayPause() }
        mSeekBar = view.findViewById(R.id.video_seekbar)

        mSeekBar.setOnSeekBarChangeListener(this)
        mSeekBar.tintSeekbar()
        mSeekBar.setOnClickListener { }
        mCurrTimeView = view.findViewById(R.id.video_curr_time)

        mTextureView = view.findViewById(R.id.video_surface) as TextureView
        // Lets onSurfaceTextureAvailable attach the surface to a player that was created before
        // the TextureView was ready.
        mTextureView.surfaceTextureListener = this

        // Returning false from these touch listeners leaves the event unconsumed, so the click
        // listeners on the same views still fire.
        if (mConfig.allowDownGesture) {
            view.findViewById<ImageView>(R.id.video_preview).setOnTouchListener { _, event ->
                handleEvent(
                    event
                )
                false
            }
            view.findViewById<FrameLayout>(R.id.video_surface_frame)
                .setOnTouchListener { _, event ->
                    handleEvent(event)
                    false
                }
        }

        mView = view
        // Forces the "done" tick to opaque white whatever colour the drawable itself has.
        mView.findViewById<ImageView>(R.id.img_done).setColorFilter(Color.argb(255, 255, 255, 255))

        mView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {

            activity!!.finish()


        }

        // The share icon depends on whether the hard-coded messaging package is installed; the
        // click handling in sharemsg makes the same check.
        if (appInstalledOrNot("com.whatsapp")) {
            mView.findViewById<ImageView>(R.id.imgWhatsApp).setImageDrawable(
                activity!!.resources.getDrawable(
                    R.drawable.vc_whatsapp_full
                )
            )
        } else {
            mView.findViewById<ImageView>(R.id.imgWhatsApp).setImageDrawable(
                activity!!.resources.getDrawable(
                    R.drawable.video_share
                )
            )
        }

        // The caption row is hidden when there's no caption; otherwise ReadMoreOption shortens
        // long text behind a "read more" link.
        if (mMedium.caption.isNullOrEmpty()) {
            mView.findViewById<LinearLayout>(R.id.captionlayout).visibility = View.GONE
        } else {
            mView.findViewById<TextView>(R.id.txtCaption)
                .setTextColor(activity!!.resources.getColor(R.color.white))
            mView.findViewById<LinearLayout>(R.id.captionlayout).visibility = View.VISIBLE
            readMoreOption!!.addReadMoreTo(
                mView.findViewById(R.id.txtCaption),
                mMedium.caption
            )
        }

        // The avatar shows a placeholder at once; the Glide load further down replaces it when a
        // user image URL exists.
        mView.findViewById<CircleImageView>(R.id.imgUser).setImageResource(avatarPlaceholderId)
        mView.findViewById<ImageView>(R.id.imgVideo).visibility = View.GONE
        mView.findViewById<TextView>(R.id.txtUserFullName).text = mMedium.userName
        mView.findViewById<TextView>(R.id.txtLike).text = Common.numberCalculation(mMedium.like)


        // a registration id of 0 means the user isn't logged in
        val flag = Utils(activity).regIdVdo
        if (flag == 0) {
            mView.findViewById<ImageView>(R.id.imgLike)
                .setImageResource(R.drawable.vc_unlike_video_full)
        } else {
            // For a logged-in user, the icon follows the item's isLike flag, which setLike updates
            // after a like request succeeds.
            if (mMedium.isLike) {
                mView.findViewById<ImageView>(R.id.imgLike)
                    .setImageResource(R.drawable.vc_like_video_full)
            } else {
                mView.findViewById<ImageView>(R.id.imgLike)
                    .setImageResource(R.drawable.vc_unlike_video_full)
            }
        }


        // The like handler gets the icon and count views so it can update them when the server
        // answers.
        mView.findViewById<LinearLayout>(R.id.linearLike).setOnClickListener {
            doLike(
                mMedium,
                mView.findViewById<ImageView>(R.id.imgLike),
                mView.findViewById<TextView>(R.id.txtLike)
            )
        }

        mView.findViewById<TextView>(R.id.txtComment).text = Common.numberCalculation(
            mMedium.comment
        )
        mView.findViewById<LinearLayout>(R.id.linearComment)
            .setOnClickListener { doComment(mMedium) }

        // The local name is Common.video + item id + an extension taken from the media URL; the
        // download, share and exists checks all rely on this same name.
        val fileName = Common.video + mMedium.id + Common.getfileExtension(mMedium.data)
        val direct = File(
            Environment.getExternalStorageDirectory()
                .toString() + "/" + activity!!.resources.getString(R.string.app_name)
        )
        val file = File(direct, fileName)

        // A file already on disk shows the done tick and makes the download row unclickable;
        // otherwise the download arrow shows and the row accepts taps.
        if (file.exists()) {
            mView.findViewById<CircleProgressBar>(R.id.video_prog).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.imgViewDownload).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.img_done).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.linearDownload).isClickable = false
        } else {
            mView.findViewById<CircleProgressBar>(R.id.video_prog).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.imgViewDownload).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.img_done).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.linearDownload).isClickable = true
        }

        mView.findViewById<LinearLayout>(R.id.linearDownload).setOnClickListener {
            downLoadFile(
                mView.findViewById(R.id.video_prog),
                mView.findViewById(R.id.imgViewDownload),
                mView.findViewById(R.id.img_done),
                mView.findViewById(R.id.linearDownload),
                fileName,
                mMedium.data
            )
        }

        // type is the MIME type both share intents use; each share click sets it again before
        // building the intent.
        type = "video/*"
        typeName = "video"
        mView.findViewById<LinearLayout>(R.id.linearWhatsApp).setOnClickListener {
            type = "video/*"
            sharemsg(
                fileName,
                mView.findViewById(R.id.video_prog),
                mView.findViewById(R.id.imgViewDownload),
                mView.findViewById(R.id.img_done),
                mView.findViewById(R.id.linearDownload),
                fileName,
                mMedium.data,
                mMedium.caption
            )
        }
        mView.findViewById<LinearLayout>(R.id.linearAllShare).setOnClickListener {
            type = "video/*"
            sharemsgALL(
                fileName,
                mView.findViewById(R.id.video_prog),
                mView.findViewById(R.id.imgViewDownload),
                mView.findViewById(R.id.img_done),
                mView.findViewById(R.id.linearDownload),
                fileName,
                mMedium.data,
                mMedium.caption
            )
        }

        // Placeholder and error both use the random avatar, so a failed load still shows an image.
        if (mMedium.userImage.isNullOrEmpty()) {
            mView.findViewById<CircleImageView>(R.id.imgUser).setImageResource(avatarPlaceholderId)
        } else {
            GlideApp
                .with(activity!!)
                .load(MyImageModel(mMedium.userImage))
                .placeholder(avatarPlaceholderId)
                .error(avatarPlaceholderId).priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mView.findViewById<CircleImageView>(R.id.imgUser))
        }


        mView.findViewById<LinearLayout>(R.id.user_layout).setOnClickListener {
            userRedirectUser(mMedium)
        }


        // The report menu is anchored to the "more" button so QuickAction opens next to it.
        mView.findViewById<ImageView>(R.id.imgMore).setOnClickListener {
            showAlert_DialogReport(
                activity, activity!!.getString(R.string.spam),
                activity!!.getString(R.string.givefeedbk),
                mMedium,
                mView.findViewById(R.id.imgMore)
            )
        }

        // When the caller passes false, all the buttons above still work but no player, timer or
        // duration is set up, and mWasFragmentInit stays false so this page never autoplays.
        if (!arguments!!.getBoolean("should_init_fragment", true)) {
            return mView
        }

        // The stored config copy must exist before restoreLastVideoSavedPosition reads
        // mStoredRememberLastVideoPosition below.
        storeStateVariables()
        initTimeHolder()

        if (!mIsPanorama) {
            // After a restore, the saved second becomes mCurrTime, which videoPrepared seeks to
            // when the duration is first learned from the player.
            if (savedInstanceState != null) {
                mCurrTime = savedInstanceState.getInt(PROGRESS)
            }

            mWasFragmentInit = true
            setVideoSize()
            // Waits for the first layout pass so the TextureView has its final size before
            // playback starts; it only plays if this page is the visible one.
            mView.findViewById<TextureView>(R.id.video_surface).onGlobalLayout {
                if (mIsFragmentVisible && mConfig.autoplayVideos && !mConfig.openVideosOnSeparateScreen) {
                    playVideo()
                }
            }
        }

        // Reading the duration also starts the seek bar timer and resets the position display to
        // 0:00.
        setupVideoDuration()
        if (mStoredRememberLastVideoPosition) {
            restoreLastVideoSavedPosition()
        }
        return mView
    }


    /**
     * Tints only on Lollipop and newer; the default colour is read from the seek bar's own context
     * when no colour is passed.
     */
    private fun SeekBar.tintSeekbar(color: Int = ContextCompat.getColor(context, R.color.dots12)) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            thumb.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }


    /**
     * Makes the view visible when the 1000 ms fade-in begins, so the alpha change can actually be
     * seen.
     */
    private fun viewVisibleAnimator(view: View) {
        view.animate()
            .alpha(1f)
            .setDuration(1000)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    view.beVisible()
                }

                override fun onAnimationEnd(animation: Animator?) {}

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationRepeat(animation: Animator?) {}
            })
    }

    /**
     * Fades out over 500 ms and only sets the view to gone when the fade ends, so it doesn't
     * vanish abruptly.
     */
    private fun viewGoneAnimator(view: View) {
        view.animate()
            .alpha(0f)
            .setDuration(500)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    view.beGone()
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationRepeat(animation: Animator?) {}
            })
    }

    var type = ""
    var typeName = ""
    /**
     * 1 until onCreateView copies the "whereFrom" argument; userRedirectUser acts only for 0 or 1,
     * and the value is also passed to LikeCounter and CommentActivity.
     */
    var whereFrom = 1

    /**
     * getPackageInfo throws NameNotFoundException for a package the system can't find, so the
     * catch turns "absent" into false.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = activity!!.packageManager
        return try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    }

    /**
     * A logged-out user (registration id 0) is sent to the login screen. Otherwise, when online,
     * the id pair is encrypted, posted, and the decrypted reply's "status" decides whether the
     * item becomes liked or unliked.
     */
    private fun doLike(actionHelp: ActionHelp, imgLike: ImageView, txtLike: TextView) {
        val flag = Utils(activity).regIdVdo
        // A null id counts as logged in here, but the !! on the same value below then throws
        // inside the JSON try, which only catches JSONException.
        if (flag == null || flag != 0) {

            if (cd.isConnectingToInternet == true) {
                // The request body holds generalInfoId (the item id) and regId (the user's id as
                // an Int).
                val obj = JSONObject()
                try {
                    obj.put("generalInfoId", actionHelp.id)
                    val regIdVdo = Utils(activity!!).regIdVdo
                    obj.put("regId", regIdVdo!!.toInt())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                var body: RequestBody? = null
                try {
                    // If encryption throws, body stays null and the request is still sent with a
                    // null body.
                    body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        Crypto.Encrypt(obj.toString(), getActivity())
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                call = mAPIService!!.likeByUser(body)
                call.enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        // The reply can arrive after the page is detached, so nothing touches the
                        // UI or the activity once activity is null.
                        if (activity != null) {
                            if (response.code() == 200) {

                                val str = response.body()!!.toString()
                                try {
                                    var jsonObj: JSONObject? = null
                                    try {
                                        // A failed decrypt leaves jsonObj null; the !! below then
                                        // throws into the outer catch, so the like icon and count
                                        // stay as they were.
                                        val decrypted = Crypto.Decrypt(str, activity)
                                        jsonObj = JSONObject(decrypted)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    // The server's status is the new like state: true likes and
                                    // adds 1 to the count, false unlikes and takes 1 away, through
                                    // setLike, before the views are redrawn.
                                    val status = jsonObj!!.getBoolean("status")
                                    if (status) {
                                        setLike(true)
                                        LikeCounter(activity!!, whereFrom, 0, true, actionHelp.id)
                                        imgLike.setImageResource(R.drawable.vc_like_video_full)
                                        txtLike.text = Common.numberCalculation(actionHelp.like)
                                    } else {
                                        setLike(false)
                                        LikeCounter(activity!!, whereFrom, 0, false, actionHelp.id)
                                        imgLike.setImageResource(R.drawable.vc_unlike_video_full)
                                        txtLike.text = Common.numberCalculation(actionHelp.like)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            } else if (response.code() == 404) {
                                showAlert_Dialog(
                                    activity,
                                    activity!!.getString(R.string.something_wrong),
                                    activity!!.getString(R.string.check_internet_try_later),
                                    false
                                )
                            } else {
                                try {
                                    val jObjError = JSONObject(response.errorBody()!!.string())

                                    showAlert_Dialog(
                                        activity,
                                        activity!!.getString(R.string.something_wrong),
                                        activity!!.getString(R.string.check_internet_try_later),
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

                    // A network failure shows the same generic dialog, again only while the page
                    // still has an activity.
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        if (activity != null) {
                            showAlert_Dialog(
                                activity,
                                activity!!.getString(R.string.something_wrong),
                                activity!!.getString(R.string.check_internet_try_later),
                                false
                            )
                        }
                    }
                })
            } else {
                showAlert_Dialog(
                    getActivity(), getActivity()!!.getString(R.string.something_wrong),
                    getActivity()!!.getString(R.string.check_internet_try_later), false
                )
            }
        } else {
            // Registration id 0 means not logged in, so the login screen opens instead of sending
            // a request.
            val myintent = Intent(getActivity(), VideoLogin::class.java)
            getActivity()!!.startActivity(myintent)
        }
    }

    /**
     * Opens the uploader's post list only for whereFrom 0 or 1. REORDER_TO_FRONT brings an
     * existing UserPostActivity forward instead of stacking another.
     */
    fun userRedirectUser(actionHelp: ActionHelp) {
        if (whereFrom == 0 || whereFrom == 1) {
            Log.e("ssss", "sssssssss")
            val intent = Intent(getActivity(), UserPostActivity::class.java)
            intent.putExtra("categoryId", 0)
            intent.putExtra("categoryImage", actionHelp.userImage)
            intent.putExtra("categoryName", actionHelp.userName)
            intent.putExtra("uploadedBy", actionHelp.uploadedBy)
            intent.putExtra("whereFrom", 0)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            activity!!.startActivity(intent)
        } else {
            Log.e("ssss", "eeeeeeeeeeeeeeeeeeee")
        }
    }


    /**
     * Shares the downloaded file, targeting the hard-coded messaging package when the device can
     * launch it and using an untargeted ACTION_SEND otherwise. A missing file is downloaded first
     * and the share resumes through downLoadFileAndShare with mode 1.
     */
    fun sharemsg(
        FileName: String,
        video_prog: CircleProgressBar,
        imgViewDownload: ImageView,
        img_done: ImageView,
        linearDownload: LinearLayout,
        fileName: String,
        data1: String,
        caption: String
    ) {
        // getLaunchIntentForPackage returns null when that package has no launchable activity,
        // which selects the untargeted branch below.
        val launchIntent = activity!!.packageManager.getLaunchIntentForPackage("com.whatsapp")
        var appName = activity!!.getString(R.string.download_app_status_daily) + "\n"
        appName += " \n\n" + activity!!.getString(R.string.share_url)
        val finalAppName: String
        // The share text is the promo lines alone, or the caption followed by a blank line and
        // then the promo lines.
        if (caption.isEmpty()) {
            finalAppName = appName
        } else {
            finalAppName = caption + " \n\n" + appName
        }
        // Without storage permission the method asks for it and returns; it doesn't wait for the
        // answer, so the share happens only on a later tap.
        if (ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity!!,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
            return
        }
        if (launchIntent != null) {
            val direct = File(
                Environment.getExternalStorageDirectory()
                    .toString() + "/" + activity!!.resources.getString(R.string.app_name)
            )
            val file = File(direct, FileName)
            if (file.exists()) {
                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with authority packageName + ".provider" covers this folder.
                val uri = FileProvider.getUriForFile(
                    activity!!,
                    activity!!.packageName + ".provider",
                    file
                )
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.setPackage("com.whatsapp")
                shareIntent.type = type
                shareIntent.putExtra(Intent.EXTRA_TEXT, finalAppName)
                shareIntent.putExtra(
                    Intent.EXTRA_TITLE,
                    activity!!.resources.getString(R.string.app_name)
                )
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                activity!!.startActivity(shareIntent)
            } else {
                // The mode 1 passed here makes the completed download call sharemsg again, which
                // then finds the file and sends it.
                downLoadFileAndShare(video_prog, imgViewDownload, img_done, linearDownload, fileName, data1, caption, 1)
            }
        } else {
            val direct = File(
                Environment.getExternalStorageDirectory()
                    .toString() + "/" + activity!!.resources.getString(R.string.app_name)
            )
            val file = File(direct, FileName)
            if (file.exists()) {
                val uri = FileProvider.getUriForFile(
                    activity!!,
                    activity!!.packageName + ".provider",
                    file
                )
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = type
                shareIntent.putExtra(Intent.EXTRA_TEXT, finalAppName)
                shareIntent.putExtra(
                    Intent.EXTRA_TITLE,
                    activity!!.resources.getString(R.string.app_name)
                )
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                activity!!.startActivity(shareIntent)
            } else {
                downLoadFileAndShare(video_prog, imgViewDownload, img_done, linearDownload, fileName, data1, caption, 1)
            }
        }
    }

    /**
     * Same as sharemsg but always uses an untargeted ACTION_SEND, and a missing file is downloaded
     * with mode 2 so completion comes back here.
     */
    fun sharemsgALL(
        FileName: String,
        video_prog: CircleProgressBar,
        imgViewDownload: ImageView,
        img_done: ImageView,
        linearDownload: LinearLayout,
        fileName: String,
        data1: String,
        caption: String
    ) {
        var appName = activity!!.getString(R.string.download_app_status_daily) + "\n"
        appName += " \n\n" + activity!!.getString(R.string.share_url)
        var finalAppName: String
        if (caption.isEmpty()) {
            finalAppName = appName
        } else {
            finalAppName = caption + " \n\n" + appName
        }
        if (ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity!!,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
            return
        }
        val direct = File(
            Environment.getExternalStorageDirectory()
                .toString() + "/" + activity!!.resources.getString(R.string.app_name)
        )
        val file = File(direct, FileName)
        if (file.exists()) {
            val uri = FileProvider.getUriForFile(
                activity!!,
                activity!!.packageName + ".provider",
                file
            )
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = type
            shareIntent.putExtra(Intent.EXTRA_TEXT, finalAppName)
            shareIntent.putExtra(Intent.EXTRA_TITLE, activity!!.resources.getString(R.string.app_name))
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            activity!!.startActivity(shareIntent)
        } else {
            downLoadFileAndShare(video_prog, imgViewDownload, img_done, linearDownload, fileName, data1, caption, 2)
        }

    }

    /**
     * A failed download hides the ring, shows the download button again and tells the user.
     * onDetach cancels every download, so the page may have no activity by now.
     */
    private fun downloadFailed(video_prog: CircleProgressBar, img_dw: ImageView, rl_down: LinearLayout) {
        video_prog.visibility = View.GONE
        img_dw.visibility = View.VISIBLE
        rl_down.isClickable = true
        if (activity != null) {
            showAlert_Dialog(
                activity,
                activity!!.getString(R.string.something_wrong),
                activity!!.getString(R.string.check_internet_try_later),
                false
            )
        }
    }

    /**
     * Downloads the URL in videoThumb into the app folder under FileName, turning the download
     * arrow into a progress ring and then into the done tick. If the file already exists, only the
     * done state is shown.
     */
    fun downLoadFile(
        video_prog: CircleProgressBar,
        img_dw: ImageView,
        img_done: ImageView,
        rl_down: LinearLayout,
        FileName: String,
        videoThumb: String
    ) {
        // These locals are captured by the progress callback below and persist across its calls
        // for this one download.
        var oldProgress: Float? = null
        var timeTaken: Long = 0
        var lastTimeStamp: Long = 0
        if (ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity!!,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
            return
        }

        val direct = File(
            Environment.getExternalStorageDirectory()
                .toString() + "/" + activity!!.resources.getString(R.string.app_name)
        )
        val file = File(direct, FileName)
        if (file.exists()) {
            video_prog.visibility = View.GONE
            img_done.visibility = View.VISIBLE
            img_dw.visibility = View.GONE
            rl_down.isClickable = false
        } else {
            // All downloads share the tag "downloadTest"; onDetach cancels them all with
            // forceCancelAll, which doesn't depend on the tag.
            AndroidNetworking.download(videoThumb, File(direct.toString()).absolutePath, FileName)
                .setTag("downloadTest")
                .setPriority(com.androidnetworking.common.Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(object : DownloadProgressListener {
                    @SuppressLint("RestrictedApi")
                    override fun onProgress(bytesDownloaded: Long, totalBytes: Long) {

                        // Whole percent from the byte counts; for example 3,500,000 of 10,000,000
                        // bytes gives (100 * 3,500,000 / 10,000,000).toInt() = 35.
                        val Progress = (100.0f * bytesDownloaded / totalBytes).toInt()
                        Log.e("Progress", " $Progress")
                        // At 100 percent nothing changes here; onDownloadComplete switches the
                        // views to the done state.
                        if (Progress != 100) {

                            // The ring is redrawn only when the whole percent changes, so repeated
                            // callbacks within the same percent don't restart its animation.
                            if (oldProgress != Progress.toFloat()) {
                                img_dw.visibility = View.GONE
                                video_prog.visibility = View.VISIBLE
                                video_prog.setProgressWithAnimation(Progress.toFloat())
                                video_prog.isClickable = false

                            }
                            if (oldProgress == null) {
                                oldProgress = Progress.toFloat()
                            } else if (oldProgress != Progress.toFloat()) {
                                oldProgress = Progress.toFloat()
                            }

                            // Samples only when 901 to 999 ms have passed since the last sample,
                            // and the resulting figure is only written to the log.
                            val timeDifference =
                                System.currentTimeMillis() - lastTimeStamp
                            if (timeDifference in 901..999) {
                                lastTimeStamp = System.currentTimeMillis()
                                val downloadIdOne = bytesDownloaded / 2
                                if (downloadIdOne - timeTaken > 1) {
                                    val downloadSpeed =
                                        (downloadIdOne - timeTaken) / (1024 * (timeDifference * 1000))
                                    timeTaken = bytesDownloaded / 2
                                    Log.e("Speed: ", "$downloadSpeed MB/s")
                                } else {
                                    timeTaken = bytesDownloaded / 2
                                }
                            }


                        }
                    }
                })
                .startDownload(object : DownloadListener {
                    // Shows the done tick and disables the row, so a second tap can't start
                    // another download of the same file.
                    override fun onDownloadComplete() {
                        video_prog.visibility = View.GONE
                        img_done.visibility = View.VISIBLE
                        img_dw.visibility = View.GONE
                        rl_down.isClickable = false
                        // Clears every notification this app has posted, not only ones tied to
                        // this download.
                        NotificationManagerCompat.from(activity!!).cancelAll()
                    }

                    // Runs for real failures and for the cancellations forced in onDetach.
                    override fun onError(anError: ANError) {
                        downloadFailed(video_prog, img_dw, rl_down)
                    }
                })

        }
    }

    /**
     * Same download flow as downLoadFile, but on completion it calls back into a share method
     * chosen by i. If the file already exists it only sets the done state and shares nothing.
     */
    fun downLoadFileAndShare(
        video_prog: CircleProgressBar,
        img_dw: ImageView,
        img_done: ImageView,
        rl_down: LinearLayout,
        FileName: String,
        videoThumb: String,
        caption: String,
        i: Int
    ) {
        var oldProgress: Float? = null
        var timeTaken: Long = 0
        var lastTimeStamp: Long = 0
        if (ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity!!,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
            return
        }

        val direct = File(
            Environment.getExternalStorageDirectory()
                .toString() + "/" + activity!!.resources.getString(R.string.app_name)
        )
        val file = File(direct, FileName)

        if (file.exists()) {
            video_prog.visibility = View.GONE
            img_done.visibility = View.VISIBLE
            img_dw.visibility = View.GONE
            rl_down.isClickable = false
        } else {
            AndroidNetworking.download(videoThumb, File(direct.toString()).absolutePath, FileName)
                .setTag("downloadTest")
                .setPriority(com.androidnetworking.common.Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(object : DownloadProgressListener {
                    @SuppressLint("RestrictedApi")
                    override fun onProgress(bytesDownloaded: Long, totalBytes: Long) {

                        val Progress = (100.0f * bytesDownloaded / totalBytes).toInt()
                        Log.e("Progress", " $Progress")
                        if (Progress != 100) {

                            if (oldProgress != Progress.toFloat()) {
                                img_dw.visibility = View.GONE
                                video_prog.visibility = View.VISIBLE
                                video_prog.setProgressWithAnimation(Progress.toFloat())
                                video_prog.isClickable = false

                            }
                            if (oldProgress == null) {
                                oldProgress = Progress.toFloat()
                            } else if (oldProgress != Progress.toFloat()) {
                                oldProgress = Progress.toFloat()
                            }

                            val timeDifference =
                                System.currentTimeMillis() - lastTimeStamp
                            if (timeDifference in 901..999) {
                                lastTimeStamp = System.currentTimeMillis()
                                val downloadIdOne = bytesDownloaded / 2
                                if (downloadIdOne - timeTaken > 1) {
                                    val downloadSpeed =
                                        (downloadIdOne - timeTaken) / (1024 * (timeDifference * 1000))
                                    timeTaken = bytesDownloaded / 2
                                    Log.e("Speed: ", "$downloadSpeed MB/s")
                                } else {
                                    timeTaken = bytesDownloaded / 2
                                }
                            }


                        }
                    }
                })
                .startDownload(object : DownloadListener {
                    override fun onDownloadComplete() {
                        video_prog.visibility = View.GONE
                        img_done.visibility = View.VISIBLE
                        img_dw.visibility = View.GONE
                        rl_down.isClickable = false
                        NotificationManagerCompat.from(activity!!).cancelAll()


                        // 1 re-enters sharemsg and 2 re-enters sharemsgALL; both now find the file
                        // on disk and send it. Any other value shares nothing.
                        when (i) {
                            1 -> sharemsg(
                                FileName,
                                video_prog,
                                img_dw,
                                img_done,
                                rl_down,
                                FileName,
                                videoThumb,
                                caption
                            )
                            2 -> sharemsgALL(
                                FileName,
                                video_prog,
                                img_dw,
                                img_done,
                                rl_down,
                                FileName,
                                videoThumb,
                                caption
                            )

                        }

                    }

                    override fun onError(anError: ANError) {
                        downloadFailed(video_prog, img_dw, rl_down)
                    }
                })

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            mActivity = context as FragmentActivity
        }
    }

    /**
     * Cancels every AndroidNetworking request in the process, including downloads started from
     * other pages, then clears all of the app's notifications.
     */
    override fun onDetach() {
        super.onDetach()
        AndroidNetworking.forceCancelAll()
        val notificationManager =
            activity!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    /**
     * Logged-in users open CommentActivity for this item with position 0; registration id 0 opens
     * the login screen, as doLike does.
     */
    private fun doComment(actionHelp: ActionHelp) {
        val flag = Utils(getActivity()).regIdVdo

        if (flag == null || flag != 0) {
            val intent = Intent()
            intent.component = ComponentName(getActivity(), CommentActivity::class.java)
            intent.putExtra("generalInfoId", actionHelp.id)
            intent.putExtra("whereFrom", whereFrom)
            intent.putExtra("position", 0)
            activity!!.startActivity(intent)
        } else {
            val myintent = Intent(getActivity(), VideoLogin::class.java)
            getActivity()!!.startActivity(myintent)
        }

    }

    /**
     * Updates the shared ActionHelp in place, so any other holder of the same object sees the
     * change; for example like 10 with true becomes 11.
     */
    fun setLike(like: Boolean) {
        mMedium.isLike = like
        if (like) {
            mMedium.like = mMedium.like + 1
        } else {
            mMedium.like = mMedium.like - 1
        }

    }

    /**
     * Both buttons just dismiss; the window feature must be requested before show, and outside
     * taps don't close the dialog.
     */
    fun showAlert_Dialog(
        context: Context?,
        title: String,
        message: String,
        status: Boolean?
    ) {


        val mDialog = CommonDialog(
            context!!, title, message, null,
            context.getString(R.string.okay), true
        )
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setCanceledOnTouchOutside(false)




        mDialog.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                mDialog.dismiss()
            }

            override fun onNegativeButtonClick() {
                mDialog.dismiss()
            }
        })

        // A transparent window background lets the dialog layout's own shape and corners show
        // instead of the default frame.
        mDialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        mDialog.show()

    }


    /**
     * Opens a one-item vertical popup beside the given view; choosing "Report" (action id 1) is
     * handled by ReportItemClickListener with this item.
     */
    fun showAlert_DialogReport(
        context: Context?,
        title: String,
        message: String,
        actionHelp: ActionHelp,
        view: View
    ) {

        QuickAction.setDefaultTextColor(Color.BLACK)
        val actionoffline = ActionItem(1, "Report", R.drawable.ic_report_black_24dp)
        actionoffline.setSticky(false)
        val mQuickAction = QuickAction(context!!, QuickAction.VERTICAL)
        mQuickAction.addActionItem(actionoffline)

        mQuickAction.setOnActionItemClickListener(ReportItemClickListener(context, actionHelp))
        mQuickAction.show(view)

    }

    /**
     * Re-reads Config in case settings changed while the page was away, and hides the surface
     * frame whenever the TextureView itself is gone.
     */
    override fun onResume() {
        super.onResume()
        mConfig = context!!.getConfig()
        val allowVideoGestures = mConfig.allowVideoGestures
        val allowInstantChange = mConfig.allowInstantChange

        mView.findViewById<FrameLayout>(R.id.video_surface_frame)
            .beGoneIf(mTextureView.isGone())
        initTimeHolder()

        storeStateVariables()
    }

    /**
     * Pausing also releases the player, so a later resume builds a new one and seeks back to the
     * stored position.
     */
    override fun onPause() {
        super.onPause()
        storeStateVariables()
        pauseVideo()

        // Saves the position only for the visible page that has started playing, when the
        // remember-position setting is on.
        if (mStoredRememberLastVideoPosition && mIsFragmentVisible && mWasVideoStarted) {
            saveVideoProgress()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A rotation keeps the player state. Only a real destroy resets the views; the timer
        // stops on both.
        if (activity?.isChangingConfigurations == false) {
            cleanup()
        }
        mTimerHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The pager flips menu visibility as pages come and go: a page losing it is paused, and a
     * fully set-up page gaining it autoplays unless videos open on a separate screen.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (mIsFragmentVisible && !menuVisible) {
            pauseVideo()
        }

        mIsFragmentVisible = menuVisible
        if (mWasFragmentInit && menuVisible) {
            if (mConfig.autoplayVideos && !mConfig.openVideosOnSeparateScreen) {
                playVideo()
            }
        }
    }

    /**
     * Recomputes the surface size for the new screen shape and refreshes the time holder view
     * reference.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setVideoSize()
        initTimeHolder()
        mView.findViewById<FrameLayout>(R.id.video_surface_frame)
            .onGlobalLayout { }
    }

    /**
     * Saves only the current second; the player itself isn't kept across recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(PROGRESS, mCurrTime)
    }

    /**
     * Copies the user's display and playback settings into fields so later decisions use one
     * consistent snapshot.
     */
    private fun storeStateVariables() {
        mConfig.apply {
            mStoredShowExtendedDetails = showExtendedDetails
            mStoredHideExtendedDetails = hideExtendedDetails
            mStoredExtendedDetails = extendedDetails
            mStoredBottomActions = bottomActions
            mStoredRememberLastVideoPosition = rememberLastVideoPosition
        }
    }

    /**
     * Stores whole seconds keyed by the media URL, using integer division: 83,450 ms is saved as
     * 83. Nothing is saved after the end or without a player.
     */
    private fun saveVideoProgress() {
        if ((videoEnded() || mExoPlayer == null)) {
            return
        }

        mConfig.saveLastVideoPosition(mMedium.data, mExoPlayer!!.currentPosition.toInt() / 1000)
    }

    /**
     * A saved 83 sets the pending pause position to 83,000 ms and moves the seek bar to 83; 0 or a
     * negative value means nothing is restored.
     */
    private fun restoreLastVideoSavedPosition() {
        val wantedPosition = mConfig.getLastVideoPosition(mMedium.data)
        if (wantedPosition > 0) {
            mPositionAtPause = wantedPosition * 1000L
            setPosition(wantedPosition)
        }
    }


    /**
     * The seek bar works in seconds, so its maximum is the duration in seconds.
     */
    private fun setupTimeHolder() {
        mSeekBar.max = mDuration
        mView.findViewById<TextView>(R.id.video_duration).text = mDuration.getFormattedDuration()
        setupTimer()
    }

    /**
     * The runnable reposts itself every 1000 ms through mTimerHandler and keeps running while
     * paused, only skipping the update when there's no player, the user is dragging, or nothing is
     * playing.
     */
    private fun setupTimer() {
        activity!!.runOnUiThread(object : Runnable {
            override fun run() {
                if (mExoPlayer != null && !mIsDragged && mIsPlaying) {
                    // Player position in ms divided by 1000 gives whole seconds; for example
                    // 65,900 ms shows 65.
                    mCurrTime = (mExoPlayer!!.getCurrentPosition() / 1000).toInt()
                    mSeekBar.progress = mCurrTime
                    mCurrTimeView.text = mCurrTime.getFormattedDuration()
                }
                mTimerHandler.postDelayed(this, 1000)
            }
        })
    }

    /**
     * One meter per fragment, shared by every data source factory built with the meter enabled.
     */
    private val BANDWIDTH_METER = DefaultBandwidthMeter()

    /**
     * Picks the source type from overrideExtension when it's non-empty, otherwise from the URI.
     * playVideoFromUri uses this only when it gets no cache.
     */
    private fun buildMediaSource(uri: Uri, overrideExtension: String, context: Context): MediaSource {
        val dataSourceFactory=buildDataSourceFactory(true,context)
        @C.ContentType
        val type = if (TextUtils.isEmpty(overrideExtension))
            Util.inferContentType(uri)
        else
            Util.inferContentType(".$overrideExtension")

        // For DASH and SmoothStreaming the manifest loader gets a factory without the meter, while
        // the chunk factory has it; any other content type throws.
        return when (type) {
            C.TYPE_DASH -> {
                DashMediaSource(uri, buildDataSourceFactory(false,context),
                    DefaultDashChunkSource.Factory(dataSourceFactory), mMainHandler, null)
            }
            C.TYPE_SS -> SsMediaSource(
                uri, buildDataSourceFactory(false,context),
                DefaultSsChunkSource.Factory(dataSourceFactory), mMainHandler, null
            )
            C.TYPE_HLS ->

            {
                // HLS is built from a new DefaultDataSourceFactory with just the user agent, so it
                // bypasses the meter and the timeouts below.
                val dataSourceFactory2 = DefaultDataSourceFactory(context, getUserAgent(context))
               val mediaSource= HlsMediaSource.Factory(dataSourceFactory2).createMediaSource(uri,mMainHandler
                    ,null)
                mediaSource
            }
            C.TYPE_OTHER -> {
                ExtractorMediaSource(uri, dataSourceFactory, DefaultExtractorsFactory(),mMainHandler,null)
            }
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    /**
     * true selects the shared meter and false builds the same chain without one.
     */
    private fun buildDataSourceFactory(useBandwidthMeter: Boolean,context: Context): DataSource.Factory {
        return buildDataSourceFactory(if (useBandwidthMeter) BANDWIDTH_METER else null,context)
    }
    private fun buildDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter?,context: Context): DataSource.Factory {
        return DefaultDataSourceFactory(context, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter, context))
    }

    /**
     * Connect and read timeouts of 8000 ms each; the final true allows redirects that switch
     * between HTTP and HTTPS.
     */
    private fun buildHttpDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter?,context: Context): HttpDataSource.Factory {
        return DefaultHttpDataSourceFactory(getUserAgent(context), bandwidthMeter, 8000, 8000, true)
    }



    /**
     * Does nothing without an activity, when videos open on a separate screen, for panoramas, or
     * when a player already exists, so calling it twice is harmless.
     */
    private fun initExoPlayer() {
        if (activity == null) {
            return
        }
        if (mConfig.openVideosOnSeparateScreen) {
            return
        }

        if (mIsPanorama) {
            return
        }

        if (mExoPlayer == null) {
            mExoPlayer = ExoPlayerFactory.newSimpleInstance(context)
            // CLOSEST_SYNC moves seeks to the nearest sync frame, so skips and drags land on a
            // keyframe instead of the exact millisecond.
            mExoPlayer!!.setSeekParameters(SeekParameters.CLOSEST_SYNC)
            val path = mMedium.data
            val uri = Uri.parse(path)

            // Set before prepare so the first STATE_READY knows to resume at mPositionAtPause and
            // start playing.
            mPlayOnPrepared = true
            mExoPlayer!!.audioStreamType = AudioManager.STREAM_MUSIC

            // Passes the companion cache, so once onCreateView has created it playback goes
            // through the cached extractor branch of playVideoFromUri.
            playVideoFromUrl(mExoPlayer!!,context!!,path,cache)


            // If the surface isn't ready yet, onSurfaceTextureAvailable attaches it later, so
            // either order of player and surface creation ends with a connected surface.
            if (mTextureView.surfaceTexture != null) {
                mExoPlayer!!.setVideoSurface(Surface(mTextureView.surfaceTexture))
            }

            mExoPlayer!!.addListener(object : Player.EventListener {
                override fun onLoadingChanged(isLoading: Boolean) {

                }

                // Only READY, ENDED and BUFFERING are handled. READY also fires again after
                // buffering and seeks, which is why videoPrepared guards its one-time steps with
                // flags.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_READY -> videoPrepared()
                        Player.STATE_ENDED -> videoCompleted()
                        Player.STATE_BUFFERING -> videoBuffering()
                    }
                }

                override fun onRepeatModeChanged(repeatMode: Int) {

                }

                override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

                }

                override fun onPlayerError(error: ExoPlaybackException) {

                }

                override fun onPositionDiscontinuity(reason: Int) {

                }

                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

                }

                override fun onSeekProcessed() {

                }

                override fun onTracksChanged(
                    trackGroups: TrackGroupArray,
                    trackSelections: TrackSelectionArray
                ) {
                }


                override fun onTimelineChanged(
                    timeline: Timeline,
                    manifest: Any?,
                    reason: Int
                ) {

                }
            })

            mExoPlayer!!.addVideoListener(object : SimpleExoPlayer.VideoListener {
                override fun onRenderedFirstFrame() {
                }

                override fun onVideoSizeChanged(
                    width: Int,
                    height: Int,
                    unappliedRotationDegrees: Int,
                    pixelWidthHeightRatio: Float
                ) {
                    // The height is divided by the pixel aspect ratio; for example 720x576 with
                    // ratio 1.0 stays 720x576 before setVideoSize fits it to the screen.
                    mVideoSize.x = width
                    mVideoSize.y = (height / pixelWidthHeightRatio).toInt()
                    setVideoSize()
                }
            })
        }
    }

    /**
     * Parses the URL and prepares the player from it; a null cache picks the type-detecting path.
     */
    fun playVideoFromUrl(
        player: SimpleExoPlayer,
        context: Context,
        url: String,
        cache: Cache? = null
    ) {
        val videoUri = Uri.parse(url)
        playVideoFromUri(player, context, videoUri, cache)
    }
    /**
     * With a cache, every URI is read as a progressive file through a CacheDataSourceFactory
     * wrapping a meter-less network factory; the type detection in buildMediaSource applies only
     * without a cache.
     */
    fun playVideoFromUri(
        player: SimpleExoPlayer,
        context: Context,
        uri: Uri,
        cache: Cache? = null
    ) {
        var videoSource: MediaSource
        if (cache != null)
        {
            val cacheDataSourceFactory = CacheDataSourceFactory(cache , buildDataSourceFactory(false,context))
            videoSource = ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri)
        } else {
            videoSource= buildMediaSource(uri, "",context)
        }
        player.prepare(videoSource)
    }

    /**
     * Both actions go through the optional listener, so nothing happens when none is set.
     */
    private fun launchVideoPlayer() {
        listener?.launchViewVideoIntent(mMedium.data)
    }

    private fun toggleFullscreen() {
        listener?.fragmentClicked()
    }

    /**
     * Fullscreen fades the time holder to 0 alpha, detaches the seek listener and makes the time
     * labels unclickable. Leaving fullscreen sets it visible before the fade-in so the animation
     * is seen.
     */
    override fun fullscreenToggled(isFullscreen: Boolean) {
        mIsFullscreen = isFullscreen
        val newAlpha = if (mIsFullscreen) 0f else 1f

        if (!mIsFullscreen) {
            mTimeHolder.beVisible()
        }
        mSeekBar.setOnSeekBarChangeListener(if (mIsFullscreen) null else this)

        arrayOf<TextView>(
            mView.findViewById(R.id.video_curr_time),
            mView.findViewById(R.id.video_duration)
        ).forEach {
            it.isClickable = !mIsFullscreen
        }

        mTimeHolder.animate().alpha(newAlpha).start()

    }


    /**
     * With no player yet, the tap only starts playback; otherwise it jumps by the computed step
     * and starts playback if paused.
     */
    private fun skip(forward: Boolean) {
        if (mIsPanorama) {
            return
        }

        if (mExoPlayer == null) {
            playVideo()
            return
        }

        mPositionAtPause = 0L
        val currentPosition = mExoPlayer!!.currentPosition
        // The step is 1/50 of the duration but at least 2000 ms: 300,000 ms gives 6000 ms, while
        // 60,000 ms gives 1200 and so 2000.
        val skipLength = Math.max((mExoPlayer!!.duration / 50).toInt(), 2000).toLong()
        val newPosition = if (forward) {
            currentPosition + skipLength
        } else {
            currentPosition - skipLength
        }

        // Converts to rounded seconds and clamps to 0 through the duration; 1500 ms minus 2000 ms
        // gives round(-0.5) = 0, which is kept at 0.
        setPosition(Math.max(Math.min((mExoPlayer!!.duration / 1000).toInt(),Math.round(newPosition / 1000f)), 0))


        if (!mIsPlaying) {
            togglePlayPause()
        }
    }

    /**
     * Only user drags act. With a player the position is applied at once (and remembered if the
     * player isn't ready yet); without one the millisecond value is stored and playback starts
     * from it.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            if (mExoPlayer != null) {
                if (!mWasPlayerInited) {
                    mPositionWhenInit = progress
                }
                setPosition(progress)
            }

            if (mExoPlayer == null) {
                mPositionAtPause = progress * 1000L
                playVideo()
            }
        }
    }

    /**
     * Stops output and marks the drag so the timer won't fight the thumb position.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (mExoPlayer == null) {
            return
        }

        mExoPlayer!!.playWhenReady = false
        mIsDragged = true
    }

    /**
     * Resumes output if the page was playing, otherwise goes through playVideo; clearing the drag
     * flag lets the timer update the bar again.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (mExoPlayer == null) {
            return
        }

        if (mIsPlaying)
            mExoPlayer!!.playWhenReady = true
        else
            playVideo()

        mIsDragged = false
    }

    /**
     * Ignored while the fragment is detached, so late taps can't reach a player with no host.
     */
    private fun togglePlayPause() {
        if (activity != null && isAdded) {
            if (mIsPlaying) {
                pauseVideo()
            } else {
                playVideo()
            }
        }
    }

    /**
     * First call only builds the player and returns; videoPrepared calls this again once the
     * player is ready.
     */
    fun playVideo() {
        if (mExoPlayer == null) {
            initExoPlayer()
            return
        }

        // The first real play fades out the thumbnail; initExoPlayer here returns at once because
        // the player already exists.
        if (mView.findViewById<ImageView>(R.id.video_preview).isVisible()) {
            viewGoneAnimator(mView.findViewById<ImageView>(R.id.video_preview))
            initExoPlayer()
        }

        // Starting from the end restarts at 0.
        val hasEnded = videoEnded()
        if (hasEnded) {
            setPosition(0)
        }

        // The saved position is restored only once per fragment, on the first play after creation.
        if (mStoredRememberLastVideoPosition && !mWasLastPositionRestored) {
            mWasLastPositionRestored = true
            restoreLastVideoSavedPosition()
        }

        if (hasEnded && mConfig.loopVideos) {
        }

        // Alpha 0 hides the play button during playback; pauseVideo shows it again at 0.25.
        mPlayPauseButton.alpha=0f
        if (!mWasVideoStarted) {
            mView.findViewById<ProgressBar>(R.id.progressBar).beGone()
        }

        mWasVideoStarted = true
        // mIsPlaying stays false until the player is ready, which keeps videoPrepared's
        // play-on-prepared branch able to run.
        if (mIsPlayerPrepared) {
            mIsPlaying = true
        }

        mExoPlayer?.playWhenReady = true
        // Keeps the screen on during playback; pauseVideo clears the flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        hideShowToolbar(true)
    }

    /**
     * Stores the current position in ms, then stops and releases the player and shows the header
     * again.
     */
    private fun pauseVideo() {
        if (mExoPlayer == null) {
            return
        }
        mIsPlaying = false
        // Output is stopped only before the end; at the end the player has already stopped.
        if (!videoEnded()) {
            mExoPlayer?.playWhenReady = false
        }
        mPlayPauseButton.alpha=0.25f
        mPlayPauseButton.beVisible()

        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // This stored position is what videoPrepared seeks the next player to after it is rebuilt.
        mPositionAtPause = mExoPlayer?.currentPosition ?: 0

        releaseExoPlayer()
        hideShowToolbar(false)
    }

    /**
     * Needs the fragment's view to exist (view!!); true hides the header for playback, false shows
     * it again.
     */
    fun hideShowToolbar(status: Boolean) {
        if (view!!.findViewById<View>(R.id.viewHeader) != null)
            if (status) {
                view!!.findViewById<View>(R.id.viewHeader).beGone()
            } else {
                view!!.findViewById<View>(R.id.viewHeader).beVisible()
            }
    }

    /**
     * True only for a nonzero position at or past the duration; a missing player gives 0 and 0, so
     * the answer is false.
     */
    private fun videoEnded(): Boolean {
        val currentPosition = mExoPlayer?.currentPosition ?: 0
        val duration = mExoPlayer?.duration ?: 0
        return currentPosition != 0L && currentPosition >= duration
    }

    /**
     * Takes seconds and seeks in ms. When paused it also records the pending resume point, falling
     * back to seconds * 1000 if there's no player.
     */
    private fun setPosition(seconds: Int) {
        mExoPlayer?.seekTo(seconds * 1000L)
        mSeekBar.progress = seconds
        mCurrTimeView.text = seconds.getFormattedDuration()
        if (!mIsPlaying) {
            mPositionAtPause = mExoPlayer?.currentPosition ?: seconds * 1000L
        }
    }

    /**
     * The duration is read from the file metadata before any player exists, so the seek bar range
     * is known early.
     */
    private fun setupVideoDuration() {
        mDuration = getVideoDuration(mMedium.data)
        setupTimeHolder()
        setPosition(0)
    }

    /**
     * Reads the duration metadata in ms and rounds it to seconds, for example 125,400 becomes 125.
     * Any failure, including a missing value, leaves 0.
     */
    fun getVideoDuration(videoPath: String): Int {
        var duration = 0
        try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(videoPath)
            val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            duration = Math.round((time.toInt() / 1000F))
        } catch (e: Exception) {
        }
        return duration
    }

    /**
     * Buffering shows the spinner; STATE_READY and STATE_ENDED hide it again.
     */
    private fun videoBuffering() {
        mView.findViewById<ProgressBar>(R.id.progressBar).beVisible()
    }

    /**
     * Runs on every STATE_READY. The steps guarded by mDuration, mWasPlayerInited and
     * mPlayOnPrepared only take effect on the first ready state of each new player.
     */
    private fun videoPrepared() {
        mView.findViewById<ProgressBar>(R.id.progressBar).beGone()
        // When the metadata read gave 0, the duration comes from the player instead and the saved
        // second is applied.
        if (mDuration == 0) {
            mDuration =  (mExoPlayer!!.duration  / 1000).toInt()
            setupTimeHolder()
            setPosition(mCurrTime)
            if (mIsFragmentVisible && mConfig.autoplayVideos) {
                playVideo()
            }
        }

        // Applies a seek chosen by dragging before this player was first ready.
        if (mPositionWhenInit != 0 && !mWasPlayerInited) {
            setPosition(mPositionWhenInit)
            mPositionWhenInit = 0
        }

        mIsPlayerPrepared = true
        // A new player resumes at the stored pause position; the playVideo call then sets
        // mIsPlaying because mIsPlayerPrepared is now true.
        if (mPlayOnPrepared && !mIsPlaying) {
            if (mPositionAtPause != 0L) {
                mExoPlayer?.seekTo(mPositionAtPause)
                mPositionAtPause = 0L
            }

            playVideo()
        }

        mWasPlayerInited = true
        mPlayOnPrepared = false
    }

    /**
     * Hides the spinner even if the page is already detached, then either loops or shows the final
     * position and pauses.
     */
    private fun videoCompleted() {
        mView.findViewById<ProgressBar>(R.id.progressBar).beGone()
        if (!isAdded || mExoPlayer == null) {
            return
        }

        mCurrTime = (mExoPlayer!!.duration  / 1000).toInt()
        val listener = listener
        // Loops only when the listener exists and reports false from videoEnded and the loop
        // setting is on; playVideo then sees the end and seeks to 0.
        if (listener?.videoEnded() == false && mConfig.loopVideos) {
            playVideo()
            return
        }

        // The seek bar is pinned to its maximum and the label shows the full duration, so the
        // finished state stays visible after pauseVideo releases the player.
        mSeekBar.progress = mSeekBar.max
        mCurrTimeView.text = mDuration.getFormattedDuration()
        pauseVideo()
    }

    /**
     * Releases the player and, if the page was set up, resets the time display to 0 and stops the
     * timer.
     */
    private fun cleanup() {
        pauseVideo()
        releaseExoPlayer()
        if (mWasFragmentInit) {
            mCurrTimeView.text = 0.getFormattedDuration()
            mSeekBar.progress = 0
            mTimerHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * stop runs on the calling thread, while release and clearing the field run on a background
     * thread via ensureBackgroundThread.
     */
    private fun releaseExoPlayer() {
        mIsPlayerPrepared = false
        mExoPlayer?.stop()
        ensureBackgroundThread {
            mExoPlayer?.release()
            mExoPlayer = null
        }
    }

    /**
     * Attaches the new surface to a player that already exists; a player created later picks up
     * the surface in initExoPlayer.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        ensureBackgroundThread {
            mExoPlayer?.setVideoSurface(Surface(mTextureView.surfaceTexture))
        }
    }

    /**
     * Fits the video inside the full display size from getRealMetrics while keeping its aspect
     * ratio. For example, 1920x1080 (1.78) on a 1080x2340 screen (0.46) is wider, so it becomes
     * 1080 wide and 607 high.
     */
    private fun setVideoSize() {
        if (activity == null || mConfig.openVideosOnSeparateScreen) {
            return
        }

        val videoProportion = mVideoSize.x.toFloat() / mVideoSize.y.toFloat()
        val display = activity!!.windowManager.defaultDisplay
        val screenWidth: Int
        val screenHeight: Int
        val screenProportion: Float

        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        screenProportion = screenWidth.toFloat() / screenHeight.toFloat()

        val lp = mTextureView.layoutParams

        if (videoProportion > screenProportion) {
            lp.width = screenWidth
            // When the video is narrower than the screen, the height fills the screen and the
            // width is scaled instead.
            lp.height = (screenWidth.toFloat() / videoProportion).toInt()
        } else {
            lp.width = (videoProportion * screenHeight.toFloat()).toInt()
            lp.height = screenHeight
        }

        mTextureView.layoutParams = lp
    }


    /**
     * Called again on resume and on rotation so mTimeHolder points to the view currently in the
     * layout.
     */
    private fun initTimeHolder() {
        mTimeHolder = mView.findViewById(R.id.video_time_holder)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {}

    /**
     * Returning false tells the TextureView not to release the SurfaceTexture itself when the
     * surface goes away.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?) = false

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {}
}
