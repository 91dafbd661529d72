/*
 * Backs a ViewPager with a fixed list of fragments: page n is the nth fragment in the list, and
 * the page count is the list's size.
 */
package top.com.app.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * One page for each of the given fragments, in their order.
 */
class TabFragmentPagerAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
