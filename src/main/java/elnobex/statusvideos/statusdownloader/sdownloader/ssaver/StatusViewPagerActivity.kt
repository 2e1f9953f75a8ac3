/*
 * Shows a swipeable list of status images and videos and lets the user save a copy of each to a
 * folder on external storage. Once saved, the user can share it, set it as wallpaper, send it to
 * WhatsApp, delete it or view its details. onCreate picks the list from one of two fragment lists
 * by an intent extra, then installs the adapter and a page listener. Each page change stores
 * currentPosition and calls updateOptions, which shows either the download button or the options
 * bar depending on whether a saved copy exists. Every action resolves its file through
 * currentPosition, via fileName and localStatusFile, so that index must be valid before any of
 * them runs. An interstitial ad is also loaded when an ad ID is available.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.ssaver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.snatik.storage.Storage

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
import elnobex.statusvideos.statusdownloader.dialogs.ConfirmDialog
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.adapters.StatusViewPagerAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants.CommonUtils
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants.StatusModel
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.fragment.RecentFragment
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.fragment.SavedFragment
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.interfaces.ToggleOptionsInterface
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.Utils

import java.io.File
import java.util.Objects

class StatusViewPagerActivity : AppCompatActivity(), ToggleOptionsInterface {


    /**
     * Created in loadInterstitialFB and destroyed in onDestroy; stays null when Utils gives no ad
     * ID, which is why every use is null-checked.
     */
    private var interstitialAdFB: InterstitialAd? = null

    internal lateinit var statusViewPager: ViewPager
    /**
     * Assigned in onCreate from RecentFragment.liveStatusList or SavedFragment.savedStatusList;
     * refreshViewPager removes entries from it.
     */
    internal lateinit var statusViewPagerList: ArrayList<StatusModel>
    internal lateinit var statusViewPagerAdapter: StatusViewPagerAdapter


    /**
     * Index of the shown page, read by fileName and hence by every action. onCreate sets it only
     * for position 0, because selecting the page that is already current fires no onPageSelected
     * callback.
     */
    internal var currentPosition = 0

    internal lateinit var mContext: Context
    internal lateinit var mActivity: Activity
    internal lateinit var resources: Resources


    internal lateinit var rootlayout: RelativeLayout
    internal lateinit var mediaOptions: LinearLayout
    internal lateinit var shareStatus: LinearLayout
    internal lateinit var deleteStatus: LinearLayout
    internal lateinit var wallpaper: LinearLayout
    internal lateinit var setStatus: LinearLayout
    internal lateinit var download: Button
    internal lateinit var incomingSource: String
    internal lateinit var storage: Storage

    internal var displayad = 0
    internal var whichAdFirst = 0
    internal lateinit var sharedPreferences: SharedPreferences
    internal var pref_name = Common.pref_name


    internal lateinit var mToolbar: Toolbar


    /**
     * Takes only the name part of the current item's source path; for example, a path ending in
     * "/abc.jpg" gives "abc.jpg". Throws if the list is empty or currentPosition is out of range.
     */
    private val fileName: String
        get() {
           return File(statusViewPagerList[currentPosition].statusPath).name
        }


    /**
     * Decides whether the page offers the download button or the share, delete, wallpaper and
     * WhatsApp options.
     */
    private val isStatusDownloaded: Boolean
        get() = storage.isFileExist(localStatusFile.absolutePath)

    /**
     * The saved copy is keyed only by file name under the "DP Status saver" folder, so two sources
     * with the same name map to the same local file.
     */
    private val localStatusFile: File
        get() {
            return File(storage.externalStorageDirectory.toString()+ File.separator + "DP Status saver"+ File.separator+fileName)
        }


    internal var isUp = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_pager)




        // Runs before setSupportActionBar, when there may be no action bar yet; the !! then throws
        // and the catch ignores it. The call is repeated after the toolbar is installed.
        try {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        } catch (e: Exception) {

        }


        mContext = applicationContext
        mActivity = this;
        sharedPreferences = getSharedPreferences(pref_name, Context.MODE_PRIVATE)
        resources = mContext.resources
        storage = Storage(mContext)

        // Both values default to 1 when the preference was never written.
        displayad = sharedPreferences.getInt("displayad", 1)
        whichAdFirst = sharedPreferences.getInt("whichAdFirst", 1)
        if(Utils(this@StatusViewPagerActivity).fbadId()!=null){
            loadInterstitialFB()
        }





        statusViewPager = findViewById(R.id.recent_view_pager)
        rootlayout = findViewById(R.id.root)
        mToolbar = findViewById(R.id.toolbar)
        mediaOptions = findViewById(R.id.media_options)
        download = findViewById(R.id.download)

        statusViewPagerList = ArrayList()

        // From here on, supportActionBar refers to this toolbar, whose title updateOptions sets to
        // a date.
        setSupportActionBar(mToolbar)

        try {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        } catch (e: Exception) {

        }


        shareStatus = findViewById(R.id.share)
        deleteStatus = findViewById(R.id.delete)
        wallpaper = findViewById(R.id.wallpaper)
        setStatus = findViewById(R.id.whatsapp)


        /* getting list of media files with current position. Default position is 0. */
        val position = intent.getIntExtra("recent_story_position", 0)

        // An extra of 1, which is also the default, selects the recent list and 2 selects the
        // saved list. Any other value keeps the empty list created above, and the page setup that
        // follows would then index an empty list.
        try {
            if (intent.getIntExtra("status_idtype", 1) == 1) {
                statusViewPagerList = RecentFragment.liveStatusList
            } else if (intent.getIntExtra("status_idtype", 1) == 2) {
                statusViewPagerList = SavedFragment.savedStatusList
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The !! throws if the extra is missing. deleteMedia later compares this value to decide
        // whether the deleted item leaves the pager.
        incomingSource = intent.getStringExtra("incoming_source")!!

        /* setup Viewpager Listener */
        setViewPagerListener()


        /* setting media file to viewpager with position */
        statusViewPagerAdapter = StatusViewPagerAdapter(mContext, statusViewPagerList,
                this@StatusViewPagerActivity)
        // The adapter is set before setCurrentItem so the requested position exists. This activity
        // is passed to the adapter as the ToggleOptionsInterface that receives toggle calls.
        statusViewPager.setAdapter(statusViewPagerAdapter)
        statusViewPagerAdapter.notifyDataSetChanged()
        statusViewPager.setCurrentItem(position)


        if (position == 0) {
            updateOptions(0)
            currentPosition = 0
        }

        setListeners()
    }

    /**
     * Registers the listener before loadAd so onAdLoaded can show the ad as soon as it arrives.
     * The ad is shown only when Utils' interstitial draw number equals its random number;
     * otherwise it stays loaded and unused.
     */
    internal fun loadInterstitialFB() {
        interstitialAdFB = InterstitialAd(this@StatusViewPagerActivity, Utils(this@StatusViewPagerActivity).fbadId())
        AdSettings.addTestDevice("TEST_DEVICE_ID_1")

        AdSettings.addTestDevice("TEST_DEVICE_ID_2")
        AdSettings.addTestDevice("TEST_DEVICE_ID_3")

        AdSettings.addTestDevice("TEST_DEVICE_ID_4")

        // Each callback creates a fresh Utils instance rather than holding one.
        interstitialAdFB!!.setAdListener(object : InterstitialAdListener {

            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                Log.e("FBERERER", adError.errorMessage)

            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (interstitialAdFB != null) {
                        if (interstitialAdFB!!.isAdLoaded() && Utils(this@StatusViewPagerActivity).getInterstitialDrawNum()==Utils(this@StatusViewPagerActivity).randomNum() ) {
                            // Show the ad
                            interstitialAdFB!!.show()

                        }

                }

            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback

                Utils(this@StatusViewPagerActivity).setLastTimef()

            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        })

        interstitialAdFB!!.loadAd()
    }

    private fun setViewPagerListener() {
        statusViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeping currentPosition in step here is what makes share, delete, download and info
            // act on the visible page.
            override fun onPageSelected(position: Int) {
                /* when page is changed within the view pager update options layout */
                currentPosition = position
                updateOptions(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }


    /**
     * The wallpaper option appears only when the mime type contains "image"; for example,
     * "video/mp4" hides it. The title shows the saved copy's modification time when a copy exists
     * and the source file's time otherwise, in the "dd MMM yyyy hh:mm a" pattern. The !! on
     * statusMimeType throws if the type is null.
     */
    private fun updateOptions(position: Int) {
        if (statusViewPagerList[position].statusMimeType!!.contains("image")) {
            wallpaper.visibility = View.VISIBLE
        } else {
            wallpaper.visibility = View.GONE
        }

        if (isStatusDownloaded) {
            mediaOptions.visibility = View.VISIBLE
            download.visibility = View.GONE
            try {
                supportActionBar!!
                        .setTitle(CommonUtils.setCustomFont(CommonUtils
                                .getDate(localStatusFile.lastModified(), "dd MMM yyyy hh:mm a"), mContext))
            } catch (e: Exception) {

            }

        } else {
            mediaOptions.visibility = View.GONE
            download.visibility = View.VISIBLE
            supportActionBar!!
                    .setTitle(CommonUtils.setCustomFont(CommonUtils
                            .getDate(File(statusViewPagerList[position].statusPath!!).lastModified(), "dd MMM yyyy hh:mm a"), mContext))
        }

        // Makes the system call onCreateOptionsMenu again, so the info item's visibility follows
        // the new download state.
        invalidateOptionsMenu()

    }


    private fun setListeners() {

        // An empty listener still marks the view clickable, so taps on it are consumed rather than
        // passed to views beneath.
        rootlayout.setOnClickListener(View.OnClickListener {

        })

        mediaOptions.setOnClickListener(View.OnClickListener {

        })


        setStatus.setOnClickListener { setWhatsAppStatus() }


        wallpaper.setOnClickListener { setMediaAsWallpaper() }

        shareStatus.setOnClickListener { shareMedia() }

        deleteStatus.setOnClickListener { deleteMedia() }

        // Downloading asks for confirmation first; only the OK button calls copyFile.
        download.setOnClickListener {

            val dialog = ConfirmDialog(this@StatusViewPagerActivity,  getString(R.string.download), getString(R.string.r_sure_u_want_download))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setListener(object : ConfirmDialog.OnButtonClick {
                override fun onOkButtonClick() {

                        copyFile()
                        dialog.dismiss()
                    }

                override fun onCancelButtonClick() {
                    Log.e("okok","cenecle")
                    dialog.dismiss()
                        }
            })

            // A transparent window background leaves the dialog layout's own shape as the visible
            // box. requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(dialog.window)!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            // Showing a dialog on an activity that is finishing can fail because its window is
            // going away, so the dialog is skipped then.
            if (!isFinishing) {
                dialog.show()
            }
        }


    }

    /**
     * Slides the options bar and hides or shows the action bar together. Afterwards, the options
     * bar is forced to GONE whenever no saved copy exists, so it cannot appear on an unsaved item.
     */
    private fun toggleOptions() {
        if (isUp) {
            slideDown(mediaOptions)
            supportActionBar!!.hide()

        } else {
            slideUp(mediaOptions)
            supportActionBar!!.show()
        }

        isUp = true

        if (!isStatusDownloaded) {
            mediaOptions.visibility = View.GONE
        }
    }


    /**
     * The view is made VISIBLE before animating so the motion can be seen. It starts one
     * view-height below its place and moves back in 250 ms; fillAfter keeps the final position.
     */
    fun slideUp(view: View) {
        view.visibility = View.VISIBLE
        val animate = TranslateAnimation(0f, 0f, view.height.toFloat(), 0f)
        animate.duration = 250
        animate.fillAfter = true
        view.startAnimation(animate)
    }

    /**
     * Moves the view down by its own height in 250 ms. Its visibility is not changed; fillAfter
     * only keeps it drawn at the shifted place.
     */
    fun slideDown(view: View) {
        val animate = TranslateAnimation(0f, 0f, 0f, view.height.toFloat())
        animate.duration = 250
        animate.fillAfter = true
        view.startAnimation(animate)
    }

    /**
     * Shares the saved copy, not the source file, through a URI from CommonUtils.getURI.
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read that URI.
     */
    private fun shareMedia() {
        val myIntent = Intent(Intent.ACTION_SEND)

        myIntent.putExtra(Intent.EXTRA_STREAM, CommonUtils.getURI(mContext, localStatusFile.absolutePath))
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        myIntent.type = if (statusViewPagerList[currentPosition].statusMimeType!!.contains("image")) "image/*" else "video/*"
        myIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.resources.getString(R.string.app_name))
        startActivity(Intent.createChooser(myIntent, mContext.resources.getString(R.string.share_via)))
    }


    /**
     * ACTION_ATTACH_DATA with an image type lets the user pick a wallpaper or contact-photo
     * handler from the chooser. It uses the saved copy's URI.
     */
    private fun setMediaAsWallpaper() {
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setDataAndType(CommonUtils.getURI(mContext, localStatusFile.absolutePath), "image/*")
        intent.putExtra("mime_type", "image/jpg")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        startActivity(Intent.createChooser(intent, getResources().getString(R.string.status_as)))
    }

    /**
     * setPackage limits the intent to com.whatsapp. When that app is absent, startActivity throws
     * ActivityNotFoundException, which the catch turns into a toast.
     */
    private fun setWhatsAppStatus() {
        val file = localStatusFile
        val fileUri = CommonUtils.getURI(mContext, file.absolutePath)

        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.setPackage("com.whatsapp")
        share.putExtra(Intent.EXTRA_STREAM, fileUri)
        share.type = if (statusViewPagerList[currentPosition].statusMimeType!!.contains("image")) "image/*" else "video/*"
        share.putExtra(Intent.EXTRA_SUBJECT, mContext.resources.getString(R.string.app_name))
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(share)

        } catch (ex: android.content.ActivityNotFoundException) {
            Toast.makeText(mContext, getResources().getString(R.string.install_whatsapp_messenger), Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * Deletes only the saved copy in the local folder. When the screen was opened from the saved
     * list, the item also leaves the pager. Otherwise the page stays and updateOptions switches it
     * back to the download button.
     */
    private fun deleteMedia() {

        val commonDialog = CommonDialog(this@StatusViewPagerActivity, getString(R.string.delete),
                getString(R.string.deletemesg), getString(android.R.string.no),
                getString(android.R.string.yes), false)
        commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        commonDialog.setCanceledOnTouchOutside(false)
        commonDialog.setListener(object : CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                if (storage.deleteFile(localStatusFile.absolutePath)) {
                    val toast = Toast.makeText(this@StatusViewPagerActivity, getResources().getString(R.string.status_deleted_successfully), Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                    toast.show()

                    if (incomingSource == "incoming_source_saved_status") {
                        refreshViewPager()
                    } else {
                        updateOptions(currentPosition)
                    }
                    commonDialog.dismiss()

                } else {
                    Toast.makeText(this@StatusViewPagerActivity, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                    commonDialog.dismiss()
                }

            }

            override fun onNegativeButtonClick() {
                commonDialog.dismiss()
            }
        })
        Objects.requireNonNull(commonDialog.window)!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!isFinishing) {
            commonDialog.show()
        }


    }


    /**
     * Removes the current item and, if none remain, leaves the screen. Otherwise it steps back
     * only when the removed item was last. For example, removing index 2 of 3 leaves size 2 and
     * moves to index 1. Removing index 1 of 3 keeps index 1, which now shows the following item.
     */
    private fun refreshViewPager() {

        statusViewPagerList.removeAt(currentPosition)

        if (statusViewPagerList.isEmpty()) {
            onBackPressed()
        } else {
            // Setting the adapter again makes the pager rebuild its pages from the shorter list.
            statusViewPager.setAdapter(statusViewPagerAdapter)
            if (currentPosition >= statusViewPagerList.size) {
                currentPosition--
                statusViewPager.setCurrentItem(currentPosition)
                updateOptions(currentPosition)
            } else {
                statusViewPager.setCurrentItem(currentPosition)
                updateOptions(currentPosition)
            }

        }

    }


    /**
     * The folder is created first so the copy has a destination. On success, updateOptions swaps
     * the download button for the options bar and the info menu item.
     */
    internal fun copyFile() {


        storage.createDirectory(storage.externalStorageDirectory.toString()+ File.separator + "DP Status saver")

        // Copies from the current item's source path to localStatusFile, so the saved copy keeps
        // the source's file name.
        if (storage.copy(statusViewPagerList[currentPosition].statusPath, localStatusFile.absolutePath)) {

            updateOptions(currentPosition)
            val toast = Toast.makeText(mContext, mContext.resources.getString(R.string.status_download_successfully), Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            toast.show()
        } else {
            Toast.makeText(mContext, mContext.resources.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * The info item is shown only when a saved copy exists, because its popup reads that copy's
     * details.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.view_pager_menu, menu)
        val infoItem = menu.findItem(R.id.status_info)
        infoItem.isVisible = isStatusDownloaded
        return true
    }


    /**
     * Home acts as back. The info item shows the details of the saved copy, not the source file.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        if (id == android.R.id.home) {
            onBackPressed()
        } else if (id == R.id.status_info) {
            CommonUtils.showMediaDetailsPopup(mActivity, mContext, localStatusFile.absolutePath)
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Called back through ToggleOptionsInterface; a false isShown opens the current item in the
     * video player.
     */
    override fun toggle(isShown: Boolean) {

        if (!isShown) {
            openVideoPlayer()
        }
    }

    /**
     * Passes the current item's source path, not the saved copy, as "media_path".
     */
    private fun openVideoPlayer() {

        val intent = Intent(mActivity, VideoViewerActivity::class.java)
        startActivity(intent.putExtra("media_path", statusViewPagerList[currentPosition].statusPath))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The ad is destroyed before super.onDestroy while the reference is still set.
     */
    override fun onDestroy() {
        if (null != interstitialAdFB) {
            interstitialAdFB!!.destroy();
        }

        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


}
