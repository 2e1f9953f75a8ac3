/*
 * Feeds a ViewPager2 with pages: createFragment packs one media entry and the whereFrom code into
 * a new VideoFragment's arguments and hands it the host activity as its listener.
 */
package demo.videolist.dp.viewpager

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

/**
 * One VideoFragment per video. The list is the caller's own, so pages appended to it show after
 * notifyDataSetChanged.
 */
class MyPagerAdapter(
    private val activity: FragmentActivity,
    fm: FragmentManager,
    private val media: ArrayList<ActionHelp>,
    private val whereFrom: Int
) : FragmentStateAdapter(fm, activity.lifecycle) {

    override fun getItemCount() = media.size

    override fun createFragment(position: Int): Fragment {
        val fragment = VideoFragment()
        fragment.arguments = Bundle().apply {
            // Arguments, unlike plain fields, survive the fragment being recreated by the state
            // adapter.
            putSerializable("medium", media[position])
            putInt("whereFrom", whereFrom)
        }
        // The listener is a plain field, so it stays null when the activity does not implement
        // FragmentListener, and a fragment the system restores does not get it from here.
        fragment.listener = activity as? ViewPagerFragment.FragmentListener
        return fragment
    }
}
