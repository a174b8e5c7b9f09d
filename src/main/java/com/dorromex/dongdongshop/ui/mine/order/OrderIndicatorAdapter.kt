/*
 * Feeds a view pager a fixed list of fragments and their tab titles, matched by index.
 */
package com.dorromex.dongdongshop.ui.mine.order

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class OrderIndicatorAdapter(
        var fragmentManager: FragmentManager,
        var fragmentList: ArrayList<Fragment>,
        var titles: List<String>) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    /**
     * The page count comes only from fragmentList. Titles therefore needs at least as many
     * entries, or getPageTitle throws for the extra pages.
     */
    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
