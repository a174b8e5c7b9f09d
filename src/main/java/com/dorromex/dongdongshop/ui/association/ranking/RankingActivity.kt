/*
 * Shows club rankings as three pages (today, yesterday, all) in a ViewPager, each a
 * RankingFragment built from the intent's "type" extra and its page index. setItemPage keeps the
 * three labels styled to the current page and runs both on a label tap and on a swipe. When type
 * is 1, a claim button checks the intent's "status", then isGetClubPoint, and then confirms in a
 * dialog before asking the presenter to claim. A successful claim posts a refresh event and shows
 * a toast.
 */
package com.dorromex.dongdongshop.ui.association.ranking

import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseFragmentAdapter
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import kotlinx.android.synthetic.main.activity_ranking.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class RankingActivity : BaseKActivity(), RankingAContract.View {
    /**
     * Lazy, so the presenter is first built in initView; attachView must run before any claim so
     * the callbacks reach this activity.
     */
    internal val mPresenter: RankingAPresenter by lazy { RankingAPresenter(this) }

    private lateinit var adapter: BaseFragmentAdapter
    private val fragments = ArrayList<Fragment>()

    /**
     * Shown as the reward points in the claim dialog; this class never assigns it, so it stays
     * empty unless other code writes it.
     */
    var taskPoints = ""
    /**
     * Rank placed in the dialog text and also sent as the claim's sign field.
     */
    var sign = ""
    /**
     * Gates the claim dialog; while false, a tap only shows the not-in-top-ten toast.
     */
    var isGetClubPoint = false

    override fun layoutId() = R.layout.activity_ranking

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "社团排行榜"
        view_get_point.setOnClickListener {
            // Status "0" and "2" each stop the claim with their own toast; any other value, or a
            // missing extra read as null, goes on to the points check.
            if (intent.getStringExtra("status") == "0") {
                ToastUtils.showShort("社团审核中，请稍后尝试")
                return@setOnClickListener
            } else if (intent.getStringExtra("status") == "2") {
                ToastUtils.showShort("社团审核未通过")
                return@setOnClickListener
            }
            if (isGetClubPoint) {
                // Only the positive button sends the claim, using the intent's club_id and the
                // current sign.
                MaterialDialogUtils.showBasicDialog(this,
                        "提示", "您的社团昨日排名第${sign}名，奖励积分${taskPoints}，请在中午12点之前领取奖励！")
                        .onPositive { _, _ ->
                            mPresenter.getClubPoint(intent.getStringExtra("club_id"), sign)
                        }.show()
            } else {
                ToastUtils.showShort("您的社团昨日排名没有进入前十名，请再接再厉！")
            }
        }
        // A missing type reads as 3, so the claim button and points text show only when type is
        // exactly 1.
        if (intent.getIntExtra("type", 3) == 1) {
            view_get_point.visibility = View.VISIBLE
            tv_ranking_point.visibility = View.VISIBLE
        } else {
            view_get_point.visibility = View.GONE
            tv_ranking_point.visibility = View.GONE
        }
        tv_today.setOnClickListener {
            viewPage.setCurrentItem(0, true)
            setItemPage(0)
        }
        tv_yesterday.setOnClickListener {
            viewPage.setCurrentItem(1, true)
            setItemPage(1)
        }
        tv_all.setOnClickListener {
            viewPage.setCurrentItem(2, true)
            setItemPage(2)
        }
        // Page indexes 0, 1 and 2 match the today, yesterday and all labels and the branches of
        // setItemPage.
        fragments.add(RankingFragment.getInstance(intent.getIntExtra("type", 3), 0))
        fragments.add(RankingFragment.getInstance(intent.getIntExtra("type", 3), 1))
        fragments.add(RankingFragment.getInstance(intent.getIntExtra("type", 3), 2))
        adapter = BaseFragmentAdapter(supportFragmentManager, fragments)
        viewPage.adapter = adapter
        // With three pages, a limit of 3 keeps every page's fragment alive while switching.
        viewPage.offscreenPageLimit = 3
        viewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Restyles the labels on swipes too, not just on label taps.
            override fun onPageSelected(position: Int) {
                setItemPage(position)
            }
        })
    }

    /**
     * REFRESH_CLUB_CODE lets EventBus subscribers reload club data after the claim.
     */
    override fun getClubPointSuccess() {
        EventBus.getDefault().post(Event(EventCode.REFRESH_CLUB_CODE))
        ToastUtils.showShort("领取成功")
    }

    override fun initData() {

    }

    /**
     * The chosen label gets a yellow background and white text and the others white and grey; page
     * 1 uses a colour resource as its background, and any page outside 0 to 2 changes nothing.
     */
    private fun setItemPage(page: Int) {
        when (page) {
            0 -> {
                tv_today.backgroundResource = R.drawable.bg_round_yellow_left_half
                tv_today.textColor = ContextCompat.getColor(this, R.color.white)
                tv_yesterday.backgroundResource = R.drawable.bg_round_white
                tv_yesterday.textColor = ContextCompat.getColor(this, R.color.color_99)
                tv_all.backgroundResource = R.drawable.bg_round_white_right_half
                tv_all.textColor = ContextCompat.getColor(this, R.color.color_99)
            }
            1 -> {
                tv_today.backgroundResource = R.drawable.bg_round_white_left_half
                tv_today.textColor = ContextCompat.getColor(this, R.color.color_99)
                tv_yesterday.backgroundResource = R.color.color_ECD389
                tv_yesterday.textColor = ContextCompat.getColor(this, R.color.white)
                tv_all.backgroundResource = R.drawable.bg_round_white_right_half
                tv_all.textColor = ContextCompat.getColor(this, R.color.color_99)
            }
            2 -> {
                tv_today.backgroundResource = R.drawable.bg_round_white_left_half
                tv_today.textColor = ContextCompat.getColor(this, R.color.color_99)
                tv_yesterday.backgroundResource = R.drawable.bg_round_white
                tv_yesterday.textColor = ContextCompat.getColor(this, R.color.color_99)
                tv_all.backgroundResource = R.drawable.bg_round_yellow_right_half
                tv_all.textColor = ContextCompat.getColor(this, R.color.white)
            }
        }
    }
}
