/*
 * Builds a profile-style menu screen whose rows each open another screen, a web page, a share
 * sheet or a rating dialog. onCreate must set the layout and open the private preferences before
 * setData runs, because setData finds rows by id and the upload-terms handler reads
 * sharedPreferences. The post row branches on the stored registration id: zero sends the user to
 * login, and any other value opens a bottom sheet whose options start the upload screen with
 * different post_type_id values. Sharing writes a bundled raw image to disk once and then sends it
 * through a FileProvider URI.
 */
package elnobex.statusvideos.statusdownloader.sdownloader

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider

import com.google.android.material.bottomsheet.BottomSheetDialog

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.uploaddata.KUploadPostActivtiy
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.Utils

import java.io.File
import java.io.FileOutputStream

class AboutUsActivity : AppCompatActivity() {

    /**
     * Set to this same activity in onCreate; the click handlers pass it as the Context for
     * intents, Utils and dialogs, so they rely on onCreate having run first.
     */
    var activity: AppCompatActivity? = null
    /**
     * file and strFName are filled only by shareApp; strFName is lateinit, so reading it before
     * the first share throws.
     */
    private var file: File? = null
    internal lateinit var sharedPreferences: SharedPreferences
    /**
     * Preference file name is read from Common when the activity is constructed, and onCreate
     * opens sharedPreferences with it in private mode.
     */
    internal var pref_name = Common.pref_name
    private lateinit var strFName: String

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        activity = this
        // Must come before setData, since the upload-terms link in the bottom sheet reads this
        // lateinit field.
        sharedPreferences = this.getSharedPreferences(pref_name,
                Context.MODE_PRIVATE);
        setData()
    }

    fun setData() {
        findViewById<LinearLayout>(R.id.contectUsLayout).setOnClickListener {
            val intent = Intent(activity, ContactusFeedbackVdoAcvtivity::class.java)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.postLayout).setOnClickListener {
            var regId: Int? = Utils(activity).regIdVdo

            // A regIdVdo of 0 is treated as not registered, so the user is sent to VideoLogin
            // instead of seeing the upload options.
            if (regId == 0) {
                val intent = Intent(activity, VideoLogin::class.java)
                startActivity(intent)
            } else {
                // The cast succeeds because activity was set to this in onCreate.
                val dialog = BottomSheetDialog(activity as AboutUsActivity)
                dialog.setContentView(R.layout.bottom_dialog_upload)
                val btnterms = dialog.findViewById<TextView>(R.id.terms)
                btnterms!!.setOnClickListener {
                    // Opens the terms address stored under uploadTermsAndCondition, falling back
                    // to the built-in terms address when the key is absent.
                    var str = sharedPreferences?.getString("uploadTermsAndCondition", "https://app.example/TermsandCondition")
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(str)
                    startActivity(i)
                }

                // Each option closes the sheet before starting KUploadPostActivtiy; the four rows
                // differ only in the post_type_id they send, 1 through 4.
                dialog.findViewById<LinearLayout>(R.id.lienarAddText)!!.setOnClickListener {
                    dialog.dismiss()
                    val intent = Intent(activity, KUploadPostActivtiy::class.java)
                    intent.putExtra("post_type_id", 1)
                    startActivity(intent)
                }

                dialog.findViewById<LinearLayout>(R.id.linearAddGallery)!!.setOnClickListener {
                    dialog.dismiss()
                    val intent = Intent(activity, KUploadPostActivtiy::class.java)
                    intent.putExtra("post_type_id", 2)
                    startActivity(intent)
                }

                dialog.findViewById<LinearLayout>(R.id.linearAddVideo)!!.setOnClickListener {
                    dialog.dismiss()
                    val intent = Intent(activity, KUploadPostActivtiy::class.java)
                    intent.putExtra("post_type_id", 3)
                    startActivity(intent)
                }

                dialog.findViewById<LinearLayout>(R.id.linearAddGif)!!.setOnClickListener {
                    dialog.dismiss()
                    val intent = Intent(activity, KUploadPostActivtiy::class.java)
                    intent.putExtra("post_type_id", 4)
                    startActivity(intent)
                }
                // Back or a tap outside closes the sheet without starting any upload.
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
            }
        }

        findViewById<LinearLayout>(R.id.downloadLayout).setOnClickListener {
            val intent = Intent(activity, MyDownloadActivity::class.java)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.rateAppLayout).setOnClickListener {
            rateDialog()
        }

        findViewById<LinearLayout>(R.id.shareAppLayout).setOnClickListener {
            shareApp()
        }

        findViewById<LinearLayout>(R.id.tremsConditionLayout).setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("https://app.example/TermsandCondition")
            startActivity(i)
        }

        findViewById<LinearLayout>(R.id.privacyPolicyLayout).setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("https://app.example/privacypolicy")
            startActivity(i)
        }

    }

    /**
     * The share image lives at KTUtils.shareDir(context) plus the file name string. It is copied
     * from raw resources on first use. If the copy throws, the error is logged and sharing
     * continues with the same path.
     */
    private fun shareApp() {
        // The path is plain string concatenation, so it only points inside the share directory if
        // shareDir returns a path ending in a separator.
        strFName = KTUtils.shareDir(this) + getString(R.string.share_lucky_winer)
        file = File(strFName!!)
        if (!file!!.exists()) {
            // Copy the bundled share image out of the raw resources on first use
            val inputStream = resources.openRawResource(R.raw.share_lucky_winer)
            try {
                val fileOutputStream = FileOutputStream(File(strFName!!))
                // Copies in 1 KB chunks and writes only the n bytes actually read, so a 2500-byte
                // image is written as 1024, 1024 and 452 bytes with no stale buffer tail.
                val bytearr = ByteArray(1024)
                var n: Int
                while ((inputStream.read(bytearr, 0, bytearr.size).also { n = it }) != -1)
                    fileOutputStream.write(bytearr, 0, n)
                inputStream.close()
                fileOutputStream.close()
            } catch (th: Throwable) {
                Log.e("GenerateSharepic>>", Log.getStackTraceString(th))
            }

        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The authority is the package name plus ".provider", which must match the provider
        // declared for the app; getUriForFile throws if the file lies outside the paths that
        // provider exposes.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, packageName + ".provider", file!!))
        intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
        // Message body is the share text, a blank line, then the share URL string.
        intent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_text_vdo) + "\n\n " + getString(R.string.share_url))
        startActivity(Intent.createChooser(intent, "Share link!"))
    }


    /**
     * Reuses a generic dialog layout and fills its title, text and three buttons with the rating
     * prompt.
     */
    fun rateDialog() {
        var dialog = Dialog(activity)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.dialogpic_exit)
        val lp = WindowManager.LayoutParams()
        // Starts from the current window attributes so only size and position change: full screen
        // width, height fitted to content, centered.
        lp.copyFrom(dialog!!.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER

        dialog!!.window!!.attributes = lp
        dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Avoids showing a window on an activity that is closing; the views below are still filled
        // and wired either way.
        if (!this.isFinishing) {
            dialog!!.show()
        }
        // Lookups on the dialog work after setContentView whether or not show ran.
        var txt = dialog!!.findViewById<AppCompatTextView>(R.id.txt)
        var title = dialog!!.findViewById<AppCompatTextView>(R.id.title)
        val txt_cancle = dialog!!.findViewById<AppCompatTextView>(R.id.txt_cancle)
        val txt_okay = dialog!!.findViewById<AppCompatTextView>(R.id.txt_okay)
        val txt_neg = dialog!!.findViewById<AppCompatTextView>(R.id.txt_neg)

        title.text = getString(R.string.rete_title)
        txt.text = getString(R.string.rete_Descriptionvdo)
        txt_okay.text = getString(R.string.rete_btn3)
        txt_cancle!!.text = getString(R.string.rete_btn2)
        txt_neg!!.text = getString(R.string.rete_btn1)
        txt_neg.visibility = View.VISIBLE
        txt_cancle.visibility = View.VISIBLE

        txt_cancle.setOnClickListener {
            dialog.dismiss()
        }

        // Only txt_neg leads anywhere; txt_cancle and txt_okay just dismiss the dialog.
        txt_neg.setOnClickListener {
            // Uses the market scheme with this app's package name; startActivity throws
            // ActivityNotFoundException when no installed app handles that scheme.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
            dialog!!.dismiss()
        }

        txt_okay.setOnClickListener {
            dialog.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()

    }
}
