/*
 * Builds the shop's "mine" profile screen, which routes taps to other screens and shows the
 * signed-in user's profile and order-count badges. Taps on the rows and order-status cells start
 * other activities through Anko, some with extras, while the profile data arrives from
 * MinePresenter through the MineContract.View callback getUserInfo. The presenter is created
 * lazily, attached in initView and detached in onDestroy, and that order matters because responses
 * are delivered to whatever view is attached. A refresh is requested on lazy load and again
 * whenever one of five event-bus codes arrives, and each refresh redraws the header and badges and
 * writes the nickname and avatar back to LoginUtils storage.
 */
package com.dorromex.dongdongshop.ui.mine

import android.view.View
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.ui.mine.help.HelpActivity
import com.dorromex.dongdongshop.ui.mine.invite.InviteActivity
import com.dorromex.dongdongshop.ui.mine.massage.MassageActivity
import com.dorromex.dongdongshop.ui.mine.myaddress.MyAddressActivity
import com.dorromex.dongdongshop.ui.mine.mycollect.MyCollectActivity
import com.dorromex.dongdongshop.ui.mine.mycoupon.MyCouponActivity
import com.dorromex.dongdongshop.ui.mine.myfootmark.MyFootmarkActivity
import com.dorromex.dongdongshop.ui.mine.myinfo.MyInfoActivity
import com.dorromex.dongdongshop.ui.mine.mylotter.MyLotteryActivity
import com.dorromex.dongdongshop.ui.mine.mypoints.MyPointsActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.MyWalletActivity
import com.dorromex.dongdongshop.ui.mine.order.OrderActivity
import com.dorromex.dongdongshop.ui.mine.order.OrderRefundActivity
import com.dorromex.dongdongshop.ui.mine.setup.SetupActivity
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.LogUtils
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class MineFragment : BaseKFragment(), MineContract.View {

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun isUseLazyLoad(): Boolean {
        return true
    }

    /**
     * Built on first access from the host activity; initView touches it first, so it exists and is
     * attached before lazyLoad or an event can ask for data.
     */
    private val mPresenter by lazy { MinePresenter(activity) }

    /**
     * Opts this fragment in to event-bus delivery so that onMessageEvent below can receive Event
     * posts.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView() {
        // Attach before anything can trigger a request, so the presenter has a view to deliver the
        // result to.
        mPresenter.attachView(this)
        ll_userInfo.setOnClickListener {
            startActivity<MyInfoActivity>()
        }
        ll_setup.setOnClickListener {
            startActivity<SetupActivity>()
        }
        ll_message.setOnClickListener {
            startActivity<MassageActivity>()
        }
        tv_special.setOnClickListener {
            startActivity<OrderActivity>()
        }
        // The order cells pass status values 1 to 4 to OrderActivity, skipping the second cell,
        // which opens OrderRefundActivity instead; for example, the third cell passes status 2.
        view_order_status1.setOnClickListener {
            startActivity<OrderActivity>("status" to 1)
        }
        view_order_status2.setOnClickListener {
            startActivity<OrderRefundActivity>()
        }
        view_order_status3.setOnClickListener {
            startActivity<OrderActivity>("status" to 2)
        }
        view_order_status4.setOnClickListener {
            startActivity<OrderActivity>("status" to 3)
        }
        view_order_status5.setOnClickListener {
            startActivity<OrderActivity>("status" to 4)
        }
        view_item1.setOnClickListener {
            startActivity<MyWalletActivity>()
        }
        view_item2.setOnClickListener {
            startActivity<MyPointsActivity>()
        }
        view_item3.setOnClickListener {
            startActivity<MyCouponActivity>()
        }
        view_item4.setOnClickListener {
            startActivity<MyCollectActivity>()
        }
        view_item5.setOnClickListener {
            startActivity<MyFootmarkActivity>()
        }
        view_item6.setOnClickListener {
            // The address list is opened with type 0 and an empty default value as extras.
            startActivity<MyAddressActivity>("type" to 0, "default" to "")
        }
        view_item7.setOnClickListener {
            startActivity<InviteActivity>()
        }
        view_item8.setOnClickListener {
            startActivity<HelpActivity>()
        }
        view_item9.setOnClickListener { }
        view_itemlottery.setOnClickListener {
            startActivity<MyLotteryActivity>()
        }
        group_item7.visibility = View.VISIBLE
    }

    /**
     * The profile request is made here rather than in initView, after the base fragment's
     * lazy-load path calls it.
     */
    override fun lazyLoad() {
        // Logs the stored user's id, which is null when no user is saved.
        LogUtils.v(LoginUtils.getUser()?.id)
        mPresenter.getUserInfo()
    }

    /**
     * Called by MinePresenter with a non-null bean once the profile request succeeds.
     */
    override fun getUserInfo(mineBean: MineBean) {
        ImageLoader.loadHead(activity, iv_round_img, mineBean.avatar)
        tv_name.text = mineBean.nickname
        // Copies the fresh nickname and avatar into the saved user, so later reads from LoginUtils
        // see the same values as this header.
        val user = LoginUtils.getUser()!!
        user.nickname = mineBean.nickname
        user.avatar = mineBean.avatar
        LoginUtils.saveUser(user)


        // Each badge compares its count as a string: exactly "0" hides it, and any other value is
        // shown verbatim, so "2" shows the badge with "2".
        if (mineBean.payment == "0") {
            tv_order_num1.visibility = View.GONE
        } else {
            tv_order_num1.visibility = View.VISIBLE
            tv_order_num1.text = mineBean.payment
        }

        if (mineBean.unsuccess == "0") {
            tv_order_num2.visibility = View.GONE
        } else {
            tv_order_num2.visibility = View.VISIBLE
            tv_order_num2.text = mineBean.unsuccess
        }

        if (mineBean.unship == "0") {
            tv_order_num3.visibility = View.GONE
        } else {
            tv_order_num3.visibility = View.VISIBLE
            tv_order_num3.text = mineBean.unship
        }

        if (mineBean.unreceive == "0") {
            tv_order_num4.visibility = View.GONE
        } else {
            tv_order_num4.visibility = View.VISIBLE
            tv_order_num4.text = mineBean.unreceive
        }

        if (mineBean.uncomment == "0") {
            tv_order_num5.visibility = View.GONE
        } else {
            tv_order_num5.visibility = View.VISIBLE
            tv_order_num5.text = mineBean.uncomment
        }

        group_item7.visibility = View.VISIBLE

    }

    /**
     * Detaching stops later responses from reaching this destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Runs on the main thread, so the refresh call and its later UI work start from the UI thread;
     * all five listed codes trigger the same full refresh, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        if (event.code == EventCode.REFRESH_ORDER_CODE) {
            mPresenter.getUserInfo()
        } else if (event.code == EventCode.CHANGE_USERINFO_CODE) {
            mPresenter.getUserInfo()
        } else if (event.code == EventCode.REFRESH_SETUP_CODE) {
            mPresenter.getUserInfo()
        } else if (event.code == EventCode.REFRESH_MINE_CODE) {
            mPresenter.getUserInfo()
        } else if (event.code == EventCode.LOGIN_HOME_CODE) {
            mPresenter.getUserInfo()
        }
    }
}
