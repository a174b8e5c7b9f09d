/*
 * Hosts three coupon tabs in a ViewPager, each a CouponFragment built for type 1, 2 and 3 in that
 * order, so a page's index equals its type minus one. Tapping a tab label or swiping both lead to
 * setItemPage, which highlights the label for the current page. A toolbar back button closes the
 * screen, and view_receive opens ReceiveActivity.
 */
package com.dorromex.dongdongshop.ui.mine.mycoupon

import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseFragmentAdapter
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.mine.mycoupon.receive.ReceiveActivity
import kotlinx.android.synthetic.main.activity_my_coupon.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class MyCouponActivity : BaseKActivity() {

    private lateinit var adapter: BaseFragmentAdapter
    /**
     * Indexed by pager position; its order must match the tab labels and the positions handled in
     * setItemPage.
     */
    private val fragments = ArrayList<Fragment>()

    override fun layoutId(): Int {
        return R.layout.activity_my_coupon
    }


    override fun initView() {
        view_back.setOnClickListener {
            finish()
        }
        tv_toolbar_title.text = "我的红包"

        view_receive.setOnClickListener {
            startActivity<ReceiveActivity>()
        }

        tv_unused.setOnClickListener {
            // Switches pages and restyles the labels at once; if onPageSelected also calls
            // setItemPage, the result is the same because it only sets fixed styles.
            viewPage.setCurrentItem(0, true)
            setItemPage(0)
        }

        tv_used.setOnClickListener {
            viewPage.setCurrentItem(1, true)
            setItemPage(1)
        }

        tv_expired.setOnClickListener {
            viewPage.setCurrentItem(2, true)
            setItemPage(2)
        }

        var fragment = CouponFragment.getInstance(1)
        fragments.add(fragment)

        fragment = CouponFragment.getInstance(2)
        fragments.add(fragment)

        fragment = CouponFragment.getInstance(3)
        fragments.add(fragment)

        adapter = BaseFragmentAdapter(supportFragmentManager, fragments)

        viewPage.adapter = adapter
        // A limit of 2 keeps both neighbours of any page in memory, so with three pages all of
        // them stay alive while swiping and each keeps its loaded list.
        viewPage.offscreenPageLimit = 2
        viewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the label highlight in step with swipes, not only with label taps.
            override fun onPageSelected(position: Int) {
                setItemPage(position)
            }
        })
    }

    /**
     * Exactly one label gets a red background and white text; the others get white backgrounds and
     * color_99 text. The outer labels use left-half and right-half drawables for their rounded
     * ends. Positions other than 0 to 2 change nothing.
     */
    private fun setItemPage(position: Int) {
        when (position) {
            0 -> {
                tv_unused.backgroundResource = R.drawable.bg_round_red_left_half
                tv_unused.textColor = ContextCompat.getColor(this, R.color.white)

                tv_used.backgroundResource = R.drawable.bg_round_white
                tv_used.textColor = ContextCompat.getColor(this, R.color.color_99)

                tv_expired.backgroundResource = R.drawable.bg_round_white_right_half
                tv_expired.textColor = ContextCompat.getColor(this, R.color.color_99)
            }
            1 -> {
                tv_unused.backgroundResource = R.drawable.bg_round_white_left_half
                tv_unused.textColor = ContextCompat.getColor(this, R.color.color_99)

                tv_used.backgroundResource = R.drawable.bg_round_red
                tv_used.textColor = ContextCompat.getColor(this, R.color.white)

                tv_expired.backgroundResource = R.drawable.bg_round_white_right_half
                tv_expired.textColor = ContextCompat.getColor(this, R.color.color_99)
            }
            2 -> {
                tv_unused.backgroundResource = R.drawable.bg_round_white_left_half
                tv_unused.textColor = ContextCompat.getColor(this, R.color.color_99)

                tv_used.backgroundResource = R.drawable.bg_round_white
                tv_used.textColor = ContextCompat.getColor(this, R.color.color_99)

                tv_expired.backgroundResource = R.drawable.bg_round_red_right_half
                tv_expired.textColor = ContextCompat.getColor(this, R.color.white)
            }
        }
    }


    override fun initData() {
    }


}
