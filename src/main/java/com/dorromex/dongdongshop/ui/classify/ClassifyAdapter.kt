/*
 * Serves one adapter to both a ViewPager and a vertical tab layout, so tab titles and pages come
 * from parallel lists. The page count follows titles, while getItem indexes fragmentList, so both
 * lists must have the same length and order. A position past the end of fragmentList would throw.
 * Tabs show only text, with no icon, badge or background.
 */
package com.dorromex.dongdongshop.ui.classify

import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.ITabView

/**
 * The lists are kept as the references passed in, so the owner's in-place edits show up after
 * notifyDataSetChanged.
 */
class ClassifyAdapter(
    var context: Context, // 上下文
    private var fragmentManager: FragmentManager, // FragmentManager
    // 装fragment的容器
    var fragmentList: ArrayList<Fragment>,
    var titles: List<ClassifyBean>)
    : FragmentPagerAdapter(fragmentManager), TabAdapter {
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position].name
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getTitle(position: Int): ITabView.TabTitle? {
        // Two text colors are given, one for each tab state, and the text is the same name that
        // getPageTitle returns.
        return ITabView.TabTitle.Builder().setContent(titles[position].name).setTextColor(Color.parseColor("#D53836"), Color.parseColor("#999999")).build()
    }

    override fun getBackground(position: Int): Int {
        return 0
    }

    override fun getBadge(position: Int): ITabView.TabBadge? {
        return null
    }

    override fun getIcon(position: Int): ITabView.TabIcon? {

        return null
    }

}
