/*
 * Builds the status saver screen: a pager holding three child pages, whose titles also label a tab
 * strip.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.TabsPagerAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.fragment.HelpFragment
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.fragment.RecentFragment
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.fragment.SavedFragment

/** Bar item 1, the status saver: the Recent, Saved and Help pages under a tab strip. */
class StatusFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_status, container, false)
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        val adapter = TabsPagerAdapter(childFragmentManager)
        // Pages appear in the order they are added: Recent at index 0, then Saved, then Help.
        adapter.addFragment(RecentFragment(), getString(R.string.recent))
        adapter.addFragment(SavedFragment(), getString(R.string.saved))
        adapter.addFragment(HelpFragment(), getString(R.string.help))
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = adapter
        // The tab strip takes its tabs from the pager's adapter, so it is set up after the adapter
        // is attached.
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)
        return view
    }

    companion object {
        fun newInstance(): Fragment = StatusFragment()
    }
}
