/*
 * Shows a club store screen as three swipeable fragment pages under three tab labels. initView
 * wires the back button and title, and calls initFragment to build the pager. Tab taps and swipes
 * both end in setSelectPage, so the tab styling follows whichever page is current. The pager must
 * have its adapter before any tab tap calls setCurrentItem.
 */
package com.dorromex.dongdongshop.ui.association.associationstore

import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.association.associationstore.asstabcenter.AssTabCenterFragment
import com.dorromex.dongdongshop.ui.association.associationstore.asstableft.AssTabLeftFragment
import com.dorromex.dongdongshop.ui.association.associationstore.asstabright.AssTabRightFragment
import com.dorromex.dongdongshop.widget.CustomFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_association_store.*
import org.jetbrains.anko.textColor

/**
 * 社团仓库
 * */
class AssociationStoreActivity : BaseKActivity() {
    /**
     * Assigned only in initFragment, so it cannot be read before initView has run.
     */
    private lateinit var adapter: CustomFragmentPagerAdapter
    private lateinit var fragmentList: Array<Fragment>

    override fun layoutId(): Int {
        return R.layout.activity_association_store
    }

    override fun initView() {
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "社团仓库"
        initFragment()

        //左侧选项卡
        tv_tableft.setOnClickListener {
            // onPageSelected restyles only when the page actually changes, so the direct
            // setSelectPage call also covers a tap on the tab already shown.
            scroll_view.setCurrentItem(0, true)
            setSelectPage(0)
        }
        //中间选项卡
        tv_tabcenter.setOnClickListener {
            scroll_view.setCurrentItem(1, true)
            setSelectPage(1)
        }
        //右侧选项卡
        tv_tabright.setOnClickListener {
            scroll_view.setCurrentItem(2, true)
            setSelectPage(2)
        }
    }

    override fun initData() {
    }

    /**
     * 初始化Fragment
     * */
    private fun initFragment() {
        // Array order fixes the page indexes: 0 is left, 1 is center and 2 is right, matching the
        // tab click handlers and setSelectPage.
        fragmentList = arrayOf(AssTabLeftFragment(), AssTabCenterFragment(), AssTabRightFragment())
        adapter = CustomFragmentPagerAdapter(fragmentList, supportFragmentManager)
        scroll_view.adapter = adapter
        // A limit of 3 with three pages keeps every fragment alive, so switching tabs does not
        // rebuild a page or reload its list.
        scroll_view.offscreenPageLimit = 3
        // Starts on the left page without animation.
        scroll_view.setCurrentItem(0, false)
        scroll_view.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            // Fires for swipes and for setCurrentItem calls that change the page, keeping the tabs
            // in step with the pager.
            override fun onPageSelected(position: Int) {
                setSelectPage(position)
            }
        })
    }

    /**
     * Exactly one tab gets white text and a red background, and the other two get color_99 text
     * and white backgrounds. A position outside 0..2 changes nothing.
     */
    private fun setSelectPage(position: Int) {
        when (position) {
            0 -> {
                tv_tableft.textColor = ContextCompat.getColor(this, R.color.white)
                tv_tabcenter.textColor = ContextCompat.getColor(this, R.color.color_99)
                tv_tabright.textColor = ContextCompat.getColor(this, R.color.color_99)

                tv_tableft.setBackgroundResource(R.drawable.bg_round_red_left_half)
                tv_tabcenter.setBackgroundResource(R.drawable.bg_round_white)
                tv_tabright.setBackgroundResource(R.drawable.bg_round_white_right_half)
            }
            1 -> {
                tv_tableft.textColor = ContextCompat.getColor(this, R.color.color_99)
                tv_tabcenter.textColor = ContextCompat.getColor(this, R.color.white)
                tv_tabright.textColor = ContextCompat.getColor(this, R.color.color_99)

                tv_tableft.setBackgroundResource(R.drawable.bg_round_white_left_half)
                tv_tabcenter.setBackgroundResource(R.drawable.bg_round_red)
                tv_tabright.setBackgroundResource(R.drawable.bg_round_white_right_half)
            }
            2 -> {
                tv_tableft.textColor = ContextCompat.getColor(this, R.color.color_99)
                tv_tabcenter.textColor = ContextCompat.getColor(this, R.color.color_99)
                tv_tabright.textColor = ContextCompat.getColor(this, R.color.white)

                tv_tableft.setBackgroundResource(R.drawable.bg_round_white_left_half)
                tv_tabcenter.setBackgroundResource(R.drawable.bg_round_white)
                tv_tabright.setBackgroundResource(R.drawable.bg_round_red_right_half)
            }
        }
    }

}
