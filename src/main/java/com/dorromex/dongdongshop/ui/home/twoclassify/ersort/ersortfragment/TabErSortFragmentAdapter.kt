package com.dorromex.dongdongshop.ui.home.twoclassify.ersort.ersortfragment

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.classify.twoclassify.ChildBean

/**
 * ErSortActivity's pages, one per sub-category; fragments and titles share the same order.
 */
class TabErSortFragmentAdapter(
    private val fragments: ArrayList<Fragment>,
    private val titles: ArrayList<ChildBean>,
    fm: FragmentManager,
    private val context: Context?
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position].name

    /**
     * The custom tab: the name in tv_text and an underline v_line, hidden until the activity
     * marks the tab selected.
     */
    fun getTabView(position: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_er_sort, null)
        view.findViewById<TextView>(R.id.tv_text).text = titles[position].name
        view.findViewById<View>(R.id.v_line).visibility = View.INVISIBLE
        return view
    }
}
