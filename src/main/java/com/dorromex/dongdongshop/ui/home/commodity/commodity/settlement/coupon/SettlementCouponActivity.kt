/*
 * Lists the coupons the presenter loads for the order total passed in the intent, and reports the
 * user's choice back through EventBus. Rows from the presenter are marked checked when their id
 * matches the couponId extra, so the earlier choice shows as selected. Row taps and check-area
 * taps change baseBean, which is the only result this screen sends. Nothing is returned directly:
 * onDestroy posts whatever baseBean holds when the screen closes.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.coupon

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.widget.SimpleDividerItemDecoration

import kotlinx.android.synthetic.main.activity_settlement_coupon.*

import org.greenrobot.eventbus.EventBus

/**
 * Describe:优惠卷
 */
class SettlementCouponActivity : BaseKActivity(), SettlementCouponContract.View {
    /**
     * ＝＝ 请求数据 ＝＝
     */
    private val mPresenter: SettlementCouponPresenter by lazy { SettlementCouponPresenter(this) }

    /**
     * ＝＝ 优惠卷列表 ＝＝
     */
    private lateinit var adapter: SettlementCouponAdapter

    /**
     * ＝＝ 优惠券实体类 ＝＝
     */
    private lateinit var baseBean: SettlementCouponBean

    /**
     * ＝＝ 支付金额 ＝＝
     */
    var totalPrices = ""

    /**
     * ＝＝ 是否选中 ＝＝
     */
    private var isSelect = false

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "优惠劵"
        // initData sends this value to the presenter, so it must be read here before any data is
        // requested.
        totalPrices = intent.getStringExtra("totalPrice")
        baseBean = SettlementCouponBean()
        adapter = SettlementCouponAdapter()
        // Tapping a row makes that coupon the result, and finishing leads to onDestroy, which
        // posts it.
        adapter.setOnItemClickListener { adapter, _, position ->
            baseBean = adapter.data[position] as SettlementCouponBean
            finish()

        }
        // Tapping view_checked on an already-checked coupon clears the selection and keeps the
        // list open. On an unchecked coupon, it takes that coupon and closes.
        adapter.setOnItemChildClickListener { adapter, _, position ->
            baseBean = adapter.data[position] as SettlementCouponBean
            if (baseBean.isChecked) {
                baseBean.isChecked = false
                // An empty bean stands for "no coupon", and it is what onDestroy posts if nothing
                // else is picked.
                baseBean = SettlementCouponBean()
                adapter.notifyDataSetChanged()
            } else {
                finish()
            }
        }

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(SimpleDividerItemDecoration(this, SizeUtils.dp2px(15f)))
        recycler_view.adapter = adapter
    }

    override fun layoutId(): Int = R.layout.activity_settlement_coupon

    override fun initData() {
        mPresenter.getDataList(totalPrices, true)
    }

    override fun getDataList(list: MutableList<SettlementCouponBean>) {
        for (item in list) {
            // If no id matches, baseBean stays the empty bean created in initView.
            if (item.id == intent.getStringExtra("couponId")) {
                item.isChecked = true
                isSelect = true
                baseBean = item
            }
        }
        adapter.setNewData(list)
        // The empty layout is shown only when the presenter returns no coupons.
        if (list.isNotEmpty()) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }

    override fun getDataListError() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // This runs on every close, including back navigation, so a result is always posted, even
        // an empty bean.
        EventBus.getDefault().post(Event(EventCode.SETTLEMENT_COUPON_CODE, baseBean))
    }

}
