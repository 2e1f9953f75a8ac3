/*
 * Builds a screen of four tab fragments in a ViewPager, with a header whose buttons open an upload
 * or login screen, a bottom sheet of links, and a language picker. onCreateView does all the
 * wiring in one pass. It fills TabsPagerAdapter and binds the TabLayout to the pager, then gives
 * each tab an inflated view whose selected background comes from randomTabBackground. The language
 * picker is a nested Dialog whose RecyclerView adapter saves the chosen language through Utils,
 * starts MainActivitys and finishes the current activity. recreateView rebuilds this fragment's
 * view through a detach and attach transaction.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.WATTCHA.app.utils.LanguageChange
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.model.Language
import elnobex.statusvideos.statusdownloader.sdownloader.AboutUsActivity
import elnobex.statusvideos.statusdownloader.sdownloader.MainActivitys
import elnobex.statusvideos.statusdownloader.sdownloader.MyDownloadActivity
import elnobex.statusvideos.statusdownloader.sdownloader.MyUploadActivity
import elnobex.statusvideos.statusdownloader.sdownloader.VideoLogin
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.TabsPagerAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.Utils

import java.util.Random

/**
 * All lateinit fields are assigned in onCreateView, so any member that reads them must run after
 * the view has been created.
 */
class StatusWallFragment : Fragment() {

    /**
     * Holds the tab fragments in the order they are added. A tab's index equals that order, so
     * index 0 is the popular feed, which is shown first.
     */
    internal lateinit var adapter: TabsPagerAdapter
    private var mViewPager: ViewPager? = null

    /**
     * Opened in onCreateView and read only by the upload button, which passes empty strings when
     * image_url or name is missing.
     */
    internal lateinit var sharedPreferences: SharedPreferences
    internal var pref_name = Common.pref_name

    internal lateinit var viewPagerTab: TabLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_statuswall, container, false)

        viewPagerTab = view.findViewById<View>(R.id.viewpagertab) as TabLayout

        // The fragment is attached while onCreateView runs, so activity is expected here; !!
        // throws if it is null.
        sharedPreferences = activity!!.getSharedPreferences(pref_name, Context.MODE_PRIVATE)
        // The menu is hidden when languages are not selectable. Its click listener below is still
        // set, but a gone view receives no taps.
        if (Utils(activity).isLanguageSelectable) {
            view.findViewById<View>(R.id.languageMenu).beVisible()
        } else {
            view.findViewById<View>(R.id.languageMenu).beGone()
        }
        // The first colour is for unselected tabs and the second for the selected one, so the
        // selected tab shows white text.
        viewPagerTab!!.setTabTextColors(resources.getColor(R.color.black), resources.getColor(R.color.white))
        mViewPager = view.findViewById(R.id.viewPager)
        adapter = TabsPagerAdapter(childFragmentManager)
        adapter.addFragment(TabPopularFeedFragment.newInstance(), getString(R.string.popular_feed))
        adapter.addFragment(TabOtherFragment.newInstance(), getString(R.string.Explore))
        adapter.addFragment(TabAllVideoFragment.newInstance(), getString(R.string.mix_vdo))
        adapter.addFragment(TabDownVideoFragment.newInstance(), getString(R.string.my_download))
        mViewPager!!.adapter = adapter
        // setupWithViewPager creates one tab per adapter page, titled with the names given to
        // addFragment. It must run after the adapter is set and before the loop reads tabCount,
        // which is 4 here.
        viewPagerTab!!.setupWithViewPager(mViewPager)
        mViewPager!!.currentItem = 0
        val tabCount = this.viewPagerTab.tabCount
        // Give every tab a custom view with a randomly chosen selected background
        for (i in 0 until tabCount) {
            val tab = this.viewPagerTab.getTabAt(i)!!
            val vg = this.viewPagerTab.getChildAt(0) as ViewGroup
            val t = vg.getChildAt(i)
            t.requestLayout()
            // The layout is inflated with no parent, so its root takes no layout params from a
            // container.
            val convertView = LayoutInflater.from(activity).inflate(R.layout.custom_tab_layout, null)
            val v = convertView.findViewById(R.id.relativeCustomTabLayout) as RelativeLayout
            // Each tab calls randomTabBackground separately, so two tabs can end up with different
            // selected backgrounds.
            v.background = randomTabBackground()
            tab.customView = convertView
            // Re-applies the tab's own title after its default view has been replaced by the
            // custom one.
            tab.text = viewPagerTab!!.getTabAt(i)!!.text
        }

        view.findViewById<View>(R.id.menuRight).setOnClickListener {
            // The id is read again on every tap, so a login or logout takes effect without
            // rebuilding the view.
            val regIdVdo = Utils(activity).regIdVdo
            // Worked cases: a null id opens MyUploadActivity with uploadedBy 0, and an id of 42
            // opens it with uploadedBy 42. Only an id of exactly 0 opens VideoLogin.
            if (regIdVdo == null || regIdVdo != 0) {
                val intent = Intent(activity, MyUploadActivity::class.java)
                intent.putExtra("categoryId", 0)
                intent.putExtra("categoryImage",
                        sharedPreferences.getString("image_url", ""))
                intent.putExtra("categoryName",
                        sharedPreferences.getString("name", ""))
                intent.putExtra("uploadedBy",
                        regIdVdo ?: 0)

                // categoryId 0 and whereFrom 5 are fixed values passed through to MyUploadActivity
                // unchanged.
                intent.putExtra("whereFrom",
                        5)
                // With REORDER_TO_FRONT, an existing MyUploadActivity in the task is brought
                // forward instead of a second one being started.
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity!!.startActivity(intent)
            } else {
                val intent = Intent(activity, VideoLogin::class.java)
                startActivity(intent)
            }
        }


        view.findViewById<View>(R.id.optionMenu).setOnClickListener {
            // A new sheet is built on every tap. The cast throws ClassCastException if the
            // fragment is hosted by any activity other than MainActivitys.
            var dialog = BottomSheetDialog(activity as MainActivitys, R.style.SheetDialog)
            var sheetView = LayoutInflater.from(context).inflate(R.layout.bottom_option_dialog, null)
            dialog.setContentView(sheetView)
            // These lookups work only after setContentView. The !! throws if bottom_option_dialog
            // lacks one of the ids.
            dialog.findViewById<TextView>(R.id.option_cancle)!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })
            dialog.findViewById<TextView>(R.id.option_aboutus)!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The sheet is dismissed before the new activity starts, so it is not left
                    // open behind it.
                    dialog.dismiss()

                    val intent = Intent(activity, AboutUsActivity::class.java)
                    startActivity(intent)
                }
            })
            dialog.findViewById<TextView>(R.id.option_mydownload)!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()

                    val intent = Intent(activity, MyDownloadActivity::class.java)
                    startActivity(intent)
                }
            })
            // Back and taps outside both close the sheet, unlike the language dialog below.
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }


        view.findViewById<View>(R.id.languageMenu).setOnClickListener { v: View? ->
            val languageDialog = LanguageDialog(this, activity!!, KTUtils.languageList(activity!!))
            languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Back and outside taps are disabled, so only the close button or picking a language
            // dismisses the dialog.
            languageDialog.setCancelable(false)
            languageDialog.setCanceledOnTouchOutside(false)
            // Copies the window's current attributes, then overrides width, height and gravity, so
            // the dialog spans the screen width and wraps its content.
            val params = WindowManager.LayoutParams()
            params.copyFrom(languageDialog.window!!.attributes)
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            languageDialog.window!!.attributes = params
            languageDialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
            // A transparent window background lets the dialog layout's own background show
            // through.
            languageDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Skips showing the dialog while the host activity is finishing, when it has no usable
            // window.
            if (!activity!!.isFinishing) {
                languageDialog.show()
            }
        }

        return view
    }


    // Builds the tab background: a random selected-state drawable plus the normal one
    private fun randomTabBackground(): StateListDrawable {
        val drawable = StateListDrawable()
        val random = Random()
        // nextInt(9) returns 0 to 8. Cases 0 and 1 both pick tab_bg_selected_vdo, so that
        // background comes up 2 times in 9, and each of the two to eight variants 1 time in 9.
        when (random.nextInt(9)) {
            0 -> drawable.addState(intArrayOf(android.R.attr.state_selected),
                    ContextCompat.getDrawable(activity!!, R.drawable.tab_bg_selected_vdo))
            1 -> drawable.addState(intArrayOf(android.R.attr.state_selected),
                    ContextCompat.getDrawable(activity!!, R.drawable.tab_bg_selected_vdo))
            2 -> drawable.addState(intArrayOf(android.R.attr.state_selected),
                    ContextCompat.getDrawable(activity!!, R.drawable.tab_bg_selected_vdo_two))
            3 -> drawable.addState(intArrayOf(android.R.attr.state_selected),
                    ContextCompat.getDrawable(activity!!, R.drawable.tab_bg_selected_vdo_three))
            4 -> drawable.addState(intArrayOf(android.R.attr.state_selected),
                    ContextCompat.getDrawable(activity!!, R.drawable.tab_bg_selected_vdo_four))
            5 -> drawable.addState(intArrayOf(android.R.attr.state_selected),
                    ContextCompat.getDrawable(activity!!, R.drawable.tab_bg_selected_vdo_five))
            6 -> drawable.addState(intArrayOf(android.R.attr.state_selected),
                    ContextCompat.getDrawable(activity!!, R.drawable.tab_bg_selected_vdo_six))
            7 -> drawable.addState(intArrayOf(android.R.attr.state_selected),
                    ContextCompat.getDrawable(activity!!, R.drawable.tab_bg_selected_vdo_seven))
            8 -> drawable.addState(intArrayOf(android.R.attr.state_selected),
                    ContextCompat.getDrawable(activity!!, R.drawable.tab_bg_selected_vdo_eight))
        }

        drawable.addState(intArrayOf(-android.R.attr.state_selected),
                ContextCompat.getDrawable(activity!!, R.drawable.tab_bg_normal_mercury))
        return drawable
    }

    // Recreates this fragment's view by detaching and re-attaching it
    fun recreateView() {

        // Both branches run the same detach and attach. Only the O-and-later branch also turns
        // reordering off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // commit() is asynchronous, so the new view appears on a later pass of the main
            // thread, not when recreateView() returns.
            fragmentManager!!.beginTransaction().setReorderingAllowed(false).detach(this).attach(this).commit()
        } else {
            fragmentManager!!.beginTransaction().detach(this).attach(this).commit()
        }

    }

    /**
     * The content is built in onCreate, which Dialog runs on the first show().
     */
    class LanguageDialog(val statusWallFragment: StatusWallFragment, var c: Activity, internal var languageList: List<Language>) : Dialog(c) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_language_vdo)
            findViewById<ImageButton>(R.id.viewClose).setOnClickListener { dismiss() }
            // The adapter receives this dialog so a tap on a language can dismiss it.
            val adapter = LanguageAdapter(statusWallFragment, this, c, languageList as ArrayList<Language>)
            // Two columns fill row by row; for example, five languages take three rows, with one
            // cell in the last.
            val manager = GridLayoutManager(c, 2, GridLayoutManager.VERTICAL, false)
            // Keeps up to 50 item views off-screen before they are recycled.
            findViewById<RecyclerView>(R.id.recycler_viewD).setItemViewCacheSize(50)
            findViewById<RecyclerView>(R.id.recycler_viewD).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.recycler_viewD).layoutManager = manager
            findViewById<RecyclerView>(R.id.recycler_viewD).adapter = adapter
        }
    }

    companion object {
        var arrayList = ArrayList<String>()

        fun newInstance(): StatusWallFragment {
            return StatusWallFragment()
        }
    }

    /**
     * Binds one Language per cell and applies the user's choice when a cell is tapped.
     */
    class LanguageAdapter(val statusWallFragment: StatusWallFragment, val languageDialog: LanguageDialog, var c: Activity, private val data: ArrayList<Language>) :
            RecyclerView.Adapter<LanguageAdapter.MyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.dilog_language_item, parent, false)
            return MyViewHolder(v)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // Reads the holder's current adapter position, which shadows the position parameter.
            val position = holder.adapterPosition
            val language = data[position]
            holder.tvLocalLanguage.text = language.loacalLanguage
            holder.tvEnglish.text = String.format(c.getString(R.string.languageEnglish), language.englishLanguage)

            // The cell is highlighted with a background and white text when its code equals the
            // saved language code from Utils.
            if (language.languageCode == Utils(c).getlocalLanguageCode()) {
                holder.main_layout.background = c.resources.getDrawable(R.drawable.tab_other_select_raw)
                holder.tvLocalLanguage.setTextColor(c.resources.getColor(R.color.white))
                holder.tvEnglish.setTextColor(c.resources.getColor(R.color.white))
            }

            // Order matters here. The locale is saved before applyUserLanguage applies it, and the
            // language name and code are saved before MainActivitys is started. Finishing c then
            // drops the old activity so only the new one, built with the new language, remains.
            holder.main_layout.setOnClickListener {
                Log.e("LLLL", language.locale)
                Utils(c).setLanguageLocale(language.locale)
                LanguageChange().applyUserLanguage(c)
                Utils(c).setLocalLanguageString(language.loacalLanguage)
                Utils(c).setLocalLanguageCode(language.languageCode)
                languageDialog.dismiss()
                val intent = Intent(c, MainActivitys::class.java)
                intent.addFlags(0)
                c.startActivity(intent)
                c.finish()
            }
        }

        /**
         * One cell per language in the list.
         */
        override fun getItemCount(): Int {
            return data.size
        }

        override fun getItemViewType(position: Int): Int {
            return data.size
        }

        /**
         * The three views are found once when the holder is created, so binding does no view
         * lookups.
         */
        inner class MyViewHolder(viewHolder: View) : RecyclerView.ViewHolder(viewHolder) {
            val main_layout: LinearLayout
            val tvLocalLanguage: TextView
            val tvEnglish : TextView

            init {
                main_layout = viewHolder.findViewById<View>(R.id.main_layout) as LinearLayout
                tvLocalLanguage = viewHolder.findViewById<View>(R.id.tvLocalLanguage) as TextView
                tvEnglish = viewHolder.findViewById<View>(R.id.tvEnglish) as TextView
            }

        }
    }

}
