/*
 * Feeds a fixed array of fragments to a view pager, one page per array slot.
 */
package com.dorromex.dongdongshop.widget

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class CustomFragmentPagerAdapter(
    var mFragments:Array<Fragment>?,
    var fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager){

    /**
     * Both members assume mFragments is non-null; a null array throws on access.
     */
    override fun getItem(position: Int): Fragment = mFragments!![position]

    override fun getCount() = mFragments!!.size

}
