/*
 * Pages through the status models in a ViewPager, inflating item_status_viewpaper for each one and
 * loading its file with Glide. The play overlay is shown only when the file's mime type lacks
 * "image". Taps on the picture or the page root call toggle with true on image pages and false on
 * video pages. instantiateItem adds the page view and returns it as its key, and isViewFromObject
 * and destroyItem both depend on that key.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.ssaver.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants.CommonUtils
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants.StatusModel
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.interfaces.ToggleOptionsInterface
import java.io.File

class StatusViewPagerAdapter constructor(private val context: Context, private val viewPagerModels: List<StatusModel>, private val toggleOptionsInterface: ToggleOptionsInterface) : PagerAdapter() {



    /**
     * One flag for the whole adapter. It is set true when an image page is instantiated; a page's
     * listeners ask its own play overlay instead (hidden on image pages).
     */
    internal var imageStatus = false
    override fun getCount(): Int {
        return viewPagerModels.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The key is the page view itself, so the layout's root must be a RelativeLayout, or this
        // cast throws.
        return view == obj as RelativeLayout
    }

    override fun instantiateItem(viewGroup: ViewGroup, i: Int): Any {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val page = layoutInflater.inflate(R.layout.item_status_viewpaper, viewGroup, false)
        val imageView = page.findViewById<ImageView>(R.id.image)
        val playOverlay = page.findViewById<RelativeLayout>(R.id.play_center)
        val root = page.findViewById<RelativeLayout>(R.id.root)
        Glide.with(context).load(viewPagerModels[i].statusPath).into(imageView)
        // The mime type comes from a file URI built from statusPath. "image/png" hides the
        // overlay; "video/mp4" shows it.
        if (CommonUtils.getMimeType(Uri.fromFile(File(viewPagerModels[i].statusPath)), page.context).contains("image")) {
            playOverlay.setVisibility(View.GONE)
            imageStatus = true
        } else {
            playOverlay.setVisibility(View.VISIBLE)
        }


        // Visibility is read when the tap happens, not at bind time, so each page reports its own
        // type.
        imageView.setOnClickListener(View.OnClickListener { toggleOptionsInterface.toggle(playOverlay.visibility == View.GONE) })
        root.setOnClickListener(View.OnClickListener { toggleOptionsInterface.toggle(playOverlay.visibility == View.GONE) })
        // The play overlay always reports false.
        playOverlay.setOnClickListener(View.OnClickListener { toggleOptionsInterface.toggle(false) })
        (viewGroup as ViewPager).addView(page)
        return page
    }

    /**
     * Removes the key view returned by instantiateItem.
     */
    override fun destroyItem(viewGroup: ViewGroup, i: Int, obj: Any) {
        (viewGroup as ViewPager).removeView(obj as ViewGroup)
    }
}
