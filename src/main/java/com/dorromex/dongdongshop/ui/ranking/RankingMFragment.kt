/*
 * Hosts three RankingFragment pages in a ViewPager: today at index 0, yesterday at 1 and overall
 * at 2. There are three tabs. Tapping a tab changes the page, and swiping changes it too. Each
 * page change goes through onPageSelected to setItemPage, which gives the matching tab its
 * selected background and gives the other two their normal one. This fragment loads no data
 * itself, because its lazyLoad does nothing.
 */
package com.dorromex.dongdongshop.ui.ranking

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseFragmentAdapter
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.ui.ranking.fragment.RankingFragment

import kotlinx.android.synthetic.main.fragment_main_ranking.*

/**
 * Description :<br>
 * 排行榜
 */
class RankingMFragment : BaseKFragment(), RankingMContract.View {
    private lateinit var adapter: BaseFragmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_ranking
    }

    override fun initView() {
        // The tabs are not numbered left to right: today goes to 0, all goes to 2 and yesterday
        // goes to 1.
        tv_today.setOnClickListener { viewPage.setCurrentItem(0, true) }
        tv_all.setOnClickListener { viewPage.setCurrentItem(2, true) }
        tv_yesterday.setOnClickListener { viewPage.setCurrentItem(1, true) }

        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(RankingFragment.getInstance(0)) //今日
        fragmentList.add(RankingFragment.getInstance(1)) //昨日
        fragmentList.add(RankingFragment.getInstance(2)) //总榜
        adapter = BaseFragmentAdapter(childFragmentManager, fragmentList)
        viewPage.adapter = adapter
        // Keeps all three pages alive, so switching tabs does not rebuild them.
        viewPage.offscreenPageLimit = 3
        viewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) { }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
            override fun onPageSelected(position: Int) { setItemPage(position) }
        })
        setItemPage(2)
        // Opening on page 1 fires onPageSelected(1), which sets the tab backgrounds for yesterday.
        viewPage.currentItem = 1
    }

    // Today uses the left drawable, all uses the center one and yesterday uses the right one. The
    // "_s" drawables mark the selected tab and the "_n" drawables mark the rest. Positions outside
    // 0 to 2 leave the backgrounds unchanged.
    private fun setItemPage(position: Int) {
        when (position) {
            0 -> {
                tv_today.setBackgroundResource(R.drawable.bg_ring_ranking_left_s)
                tv_all.setBackgroundResource(R.drawable.bg_ring_ranking_center_n)
                tv_yesterday.setBackgroundResource(R.drawable.bg_ring_ranking_right_n)
            }
            1 -> {
                tv_today.setBackgroundResource(R.drawable.bg_ring_ranking_left_n)
                tv_all.setBackgroundResource(R.drawable.bg_ring_ranking_center_n)
                tv_yesterday.setBackgroundResource(R.drawable.bg_ring_ranking_right_s)
            }
            2 -> {
                tv_today.setBackgroundResource(R.drawable.bg_ring_ranking_left_n)
                tv_all.setBackgroundResource(R.drawable.bg_ring_ranking_center_s)
                tv_yesterday.setBackgroundResource(R.drawable.bg_ring_ranking_right_n)
            }
        }
    }

    override fun lazyLoad() { }

}
