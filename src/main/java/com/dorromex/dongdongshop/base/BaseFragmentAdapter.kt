/*
 * Feeds a ViewPager its pages from a fragment list and optional titles; FragmentStatePagerAdapter
 * creates and destroys each page's fragment state as the user moves between pages.
 */
package com.dorromex.dongdongshop.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

/**
 * 用来作为 fragment 们的 viewpager 进行绑定的适配器
 */
class BaseFragmentAdapter : FragmentStatePagerAdapter {
    private var fragmentList = ArrayList<Fragment>()
    private var mTitles = ArrayList<String>()

    constructor(fm: FragmentManager, fragmentList: ArrayList<Fragment>) : super(fm) {
        this.fragmentList = fragmentList
    }

    constructor(fm: FragmentManager, fragmentList: ArrayList<Fragment>, mTitles: ArrayList<String>) : super(fm) {
        this.mTitles = mTitles
        setFragments(fm, fragmentList, mTitles)
    }

    /**
     * Removes the fragments of the current list from the manager and runs that transaction at once
     * with executePendingTransactions. It then swaps in the new list and titles and calls
     * notifyDataSetChanged so the pager rebuilds its pages.
     */
    private fun setFragments(fm: FragmentManager, fragments: ArrayList<Fragment>, titles: ArrayList<String>) {
        this.mTitles = titles
        val ft = fm.beginTransaction()
        for (fragment in this.fragmentList) {
            ft.remove(fragment)
        }
        ft.commitAllowingStateLoss()
        fm.executePendingTransactions()
        this.fragmentList = fragments
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Only the three-argument constructor sets titles; with the two-argument one the list is
        // empty, and any call throws IndexOutOfBoundsException.
        return mTitles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
