/*
 * Shows the coupons that can be claimed, in a pull-to-refresh list. The presenter is attached in
 * initView and detached in onDestroy, and initData starts the first load. Tapping an item's claim
 * button opens a confirmation dialog, and confirming asks the presenter to claim that coupon by
 * its id. When the claim succeeds, the list reloads, an event with REFRESH_COUPON_CODE is posted
 * on the default EventBus, and a toast is shown.
 */
package com.dorromex.dongdongshop.ui.mine.mycoupon.receive

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.SimpleDividerItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus

class ReceiveActivity : BaseKActivity(), ReceiveContract.View {
    /**
     * The presenter is created lazily, on its first use, which is the attachView call in initView.
     */
    val mPresenter: ReceivePresenter by lazy { ReceivePresenter(this) }
    /**
     * Assigned in initView, so it must be set before any getDataList callback reaches it.
     */
    private lateinit var adapter: ReceiveAdapter
    override fun layoutId(): Int {
        return R.layout.activity_receive
    }

    override fun initView() {
        mPresenter.attachView(this)

        findViewById<android.view.View>(R.id.view_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_toolbar_title).text = "领券中心"


        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            mPresenter.getDataList()
        }

        adapter = ReceiveAdapter()
        // Only child views registered with addOnClickListener in the adapter trigger this. The
        // lambda's adapter parameter shadows the field, and the item is cast to ReceiveBean.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener{adapter, view, position ->
            val bean = adapter.getItem(position) as ReceiveBean
            MaterialDialogUtils.showBasicDialog(this, "提示", "领取该红包?")
                    .onPositive { dialog, which ->
                        mPresenter.getCoupon(bean.id)
                    }
                    .show()

        }

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(SimpleDividerItemDecoration(this, SizeUtils.dp2px(15f)))
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    override fun initData() {
        mPresenter.getDataList()
    }

    override fun getDataList(list: List<ReceiveBean>) {
        adapter.setNewData(list)
        // Stops the refresh indicator after a pull and also after the initial load.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        // The empty layout is shown only when the returned list has no items.
        if (list.isNotEmpty()){
            findViewById<LinearLayout>(R.id.layout_empty).visibility = android.view.View.GONE
        }else{
            findViewById<LinearLayout>(R.id.layout_empty).visibility = android.view.View.VISIBLE
        }
    }

    override fun getDataListError() {
        // On failure only the indicator stops, and the current list and empty view keep their
        // state.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    override fun getCouponSuccess() {
        // Reloads the list after a claim so that it matches the server again.
        mPresenter.getDataList()
        EventBus.getDefault().post(Event(EventCode.REFRESH_COUPON_CODE))
        ToastUtils.showShort("领取成功")
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
