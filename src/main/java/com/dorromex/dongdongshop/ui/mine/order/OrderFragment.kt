/*
 * Shows one paged list of orders, filtered by a type string, in a pull-to-refresh list, and turns
 * each order's buttons into screen launches or presenter calls. initView binds the presenter,
 * reads the type and wires refresh and click listeners; lazyLoad then requests the first page. The
 * presenter answers through getDataList or getDataListError, which fill the shared data list and
 * close the refresh or load-more state. Refreshing and successful cancel, delete or confirm
 * actions post REFRESH_ORDER_CODE on the default EventBus, and onMessageEvent reloads page 1 when
 * it arrives. The presenter is detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.mine.order

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.ui.mine.order.afterservices.ApplyAfterServiceActivity
import com.dorromex.dongdongshop.ui.mine.order.detail.CommentListActivity
import com.dorromex.dongdongshop.ui.mine.order.detail.OrderDetailActivity
import com.dorromex.dongdongshop.ui.mine.order.evaluate.OrderEvaluateActivity
import com.dorromex.dongdongshop.ui.mine.order.logistics.LogisticsActivity
import com.dorromex.dongdongshop.ui.mine.order.payment.OrderPaymentActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.SimpleDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 我的订单fragment
 */
class OrderFragment : BaseKFragment(), OrderFContract.View {

    /**
     * Built on first use, which is attachView in initView; the cast throws if the fragment has no
     * activity at that moment.
     */
    private val mPresenter: OrderFPresenter by lazy { OrderFPresenter(activity as Context) }
    private lateinit var adapter: OrderAdapter
    /**
     * Starts at 1. onLoadMore raises it before requesting; refresh events reset it to 1.
     * getDataList uses page == 1 to choose between replacing and appending rows.
     */
    private var page: Int = 1 //请求页
    private var type: String = "" //订单类型

    /**
     * The same list object is handed to the adapter by setNewData, so later pages are appended
     * here and shown through notifyDataSetChanged.
     */
    private val data: MutableList<OrderBean.Lists> = mutableListOf()

    companion object {
        // Stores the order type under "type". initView reads it back with !!, so an OrderFragment
        // created without these arguments throws there.
        fun getInstance(type: String): OrderFragment {
            val mFragment = OrderFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            mFragment.arguments = bundle
            return mFragment
        }
    }

    /**
     * Holds the latest response. It is set before the null check in getDataList, so it is kept
     * even when the view is gone.
     */
    var orderBean: OrderBean? = null

    override fun initView() {
        mPresenter.attachView(this)//绑定
        type = arguments?.getString("type")!!
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {//刷新加载
            override fun onLoadMore(refreshLayout: RefreshLayout) {//加载更多
                // The page number is not lowered if this request fails; getDataListError stops
                // further load-more instead.
                page++
                mPresenter.getDataList(page, type)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {//刷新
                page = 1
                // Refresh does not call the presenter directly. The posted event comes back
                // through onMessageEvent, which resets the page and reloads, and any other
                // subscriber to the default bus gets it as well.
                EventBus.getDefault().post(Event(EventCode.REFRESH_ORDER_CODE))
            }
        })
        adapter = OrderAdapter()
        adapter.apply {
            setOnItemClickListener { _, _, position ->
                val orderBean = getItem(position) as OrderBean.Lists
                activity.startActivity<OrderDetailActivity>("order_id" to orderBean.id)
            }
            setOnItemChildClickListener { _, view, position ->
                val bean = getItem(position) as OrderBean.Lists
                when (view.id) {
                //查物流
                    R.id.btn_order_schedule -> {
                        activity.startActivity<LogisticsActivity>("order_id" to bean.id)
                    }
                //确认收货
                    R.id.btn_goods_receive -> {
                        // confirmOrder runs only when the positive button is pressed; dismissing
                        // the dialog does nothing.
                        MaterialDialogUtils.showBasicDialog(activity as Context, "提示", "确定收货")
                            .onPositive(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                    mPresenter.confirmOrder(bean.id)
                                }
                            }).show()

                    }
                //评价晒单
                    R.id.btn_order_comment -> {
                        // An order with several items goes to CommentListActivity with type 0 to
                        // pick one. An order with exactly one item opens the evaluation screen for
                        // its first item_id. An empty order_item list reaches the else branch,
                        // where order_item[0] throws.
                        if (bean.order_item.size > 1) {
                            activity.startActivity<CommentListActivity>(
                                "list" to bean.order_item,
                                "order_id" to bean.id,
                                "type" to 0
                            )
                        } else {
                            activity.startActivity<OrderEvaluateActivity>(
                                "item_id" to bean.order_item[0].item_id,
                                "order_id" to bean.id
                            )
                        }
                    }
                //查物流
                    R.id.status_text_4 -> {
                        activity.startActivity<LogisticsActivity>("order_id" to bean.id)
                    }
                //删除订单
                    R.id.status_text_5 -> {
                        MaterialDialogUtils.showBasicDialog(activity as Context, "提示", "确定删除订单")
                            .onPositive(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                    mPresenter.delOrder(bean.id)
                                }
                            }).show()

                    }
                //删除订单
                    R.id.btn_order_delete -> {
                        MaterialDialogUtils.showBasicDialog(activity as Context, "提示", "确定删除订单")
                            .onPositive(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                    mPresenter.delOrder(bean.id)
                                }
                            }).show()

                    }
                //提醒发货
                    R.id.status_text_7 -> {
                        // Sent at once with no dialog; on success only a toast is shown and the
                        // list is not reloaded.
                        mPresenter.remindDelivery(bean.id)
                    }
                //立即付款
                    R.id.btn_pay -> {
                        // Same payment screen as the price-difference button. Type "1" pairs with
                        // totalAmount, while type "2" pairs with priceDifferences.
                        activity.startActivity<OrderPaymentActivity>(
                            "order_id" to bean?.id,
                            "price" to bean?.totalAmount,
                            "type" to "1"
                        )
                    }
                //取消订单
                    R.id.btn_order_cancel -> {
                        MaterialDialogUtils.showBasicDialog(activity as Context, "提示", "确定取消订单")
                            .onPositive(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                    mPresenter.cancelOrder(bean.id)
                                }
                            }).show()

                    }
                //支付差价
                    R.id.btn_update_order -> {
                        activity.startActivity<OrderPaymentActivity>(
                            "order_id" to bean?.id,
                            "price" to bean?.priceDifferences,
                            "type" to "2"
                        )
                    }
                //申请售后
                    R.id.btn_refund -> {
                        // Uses the same item-count split as the comment button, but type 1 sends
                        // CommentListActivity into after-service mode. A single item passes its
                        // id, thumb, name and itemCode straight to ApplyAfterServiceActivity.
                        if (bean.order_item.size > 1) {
                            activity.startActivity<CommentListActivity>(
                                "list" to bean.order_item,
                                "order_id" to bean.id,
                                "type" to 1
                            )
                        } else {
                            activity.startActivity<ApplyAfterServiceActivity>(
                                "order_id" to bean.id,
                                "itemid" to bean.order_item[0].item_id,
                                "images" to bean.order_item[0].thumb,
                                "name" to bean.order_item[0].name,
                                "spec" to bean.order_item[0].itemCode
                            )
                        }
                    }
                //申请售后
                    R.id.btn_order_return -> {
                        // Same flow as btn_refund, so both buttons lead to the same after-service
                        // screens.
                        if (bean.order_item.size > 1) {
                            activity.startActivity<CommentListActivity>(
                                "list" to bean.order_item,
                                "order_id" to bean.id,
                                "type" to 1
                            )
                        } else {
                            activity.startActivity<ApplyAfterServiceActivity>(
                                "order_id" to bean.id,
                                "itemid" to bean.order_item[0].item_id,
                                "images" to bean.order_item[0].thumb,
                                "name" to bean.order_item[0].name,
                                "spec" to bean.order_item[0].itemCode
                            )
                        }
                    }
                }
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(activity as Context)
        // Adds a 5dp gap between order cards, converted to pixels for the decoration.
        recycler_view.addItemDecoration(SimpleDividerItemDecoration(activity as Context, SizeUtils.dp2px(5.0f)))
        recycler_view.adapter = adapter
    }

    override fun lazyLoad() {
        mPresenter.getDataList(page, type)
    }

    /**
     * A page with fewer than 10 entries ends load-more. For example, if page 2 returns 7 orders,
     * they are appended and no more pages are requested. A full page of 10 keeps load-more open,
     * even if the next page then comes back empty.
     */
    override fun getDataList(orderBean: OrderBean) {
        this.orderBean = orderBean
        // The synthetic view reference is null once the view is destroyed, so a late response
        // returns here instead of touching missing views.
        if (refresh_layout == null) return
        if (orderBean.lists.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()//不能再加载了
        }
        if (page == 1) {
            data.clear()
            data.addAll(orderBean.lists)
            adapter.setNewData(data)
            // The delay argument holds the refresh indicator open for 1000 ms before it closes.
            refresh_layout.finishRefresh(1000)
            // The empty-state view is only updated for page 1. Appended pages can't make an
            // already filled list empty.
            if (orderBean.lists.isNotEmpty()) {
                layout_empty.visibility = View.GONE
            } else {
                layout_empty.visibility = View.VISIBLE
            }
        } else {
            data.addAll(orderBean.lists)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }

    override fun getDataListError() {
        if (refresh_layout == null) return
        // Any failure, including one on refresh, switches load-more to the no-more-data state.
        refresh_layout.finishLoadMoreWithNoMoreData()//不能再加载了
        if (page == 1) {
            refresh_layout.finishRefresh(1000)
        } else {
            refresh_layout.finishLoadMore()
        }
    }

    override fun cancelOrderSuccess() {
        ToastUtils.showShort("已取消订单")
        // Instead of editing data locally, the list is reloaded from page 1, so the cancelled
        // order's new state comes from the server.
        EventBus.getDefault().post(Event(EventCode.REFRESH_ORDER_CODE))
    }

    override fun delOrderSuccess() {
        ToastUtils.showShort("已删除订单")
        EventBus.getDefault().post(Event(EventCode.REFRESH_ORDER_CODE))
    }

    override fun confirmOrderSuccess() {
        ToastUtils.showShort("已收货")
        EventBus.getDefault().post(Event(EventCode.REFRESH_ORDER_CODE))
    }

    override fun getLayoutId(): Int = R.layout.fragment_order

    override fun remindDeliverySuccess() {
        // Unlike the other success callbacks, this one posts no refresh event.
        ToastUtils.showShort("提醒发货成功！")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy keeps the presenter from calling back into a destroyed
        // fragment.
        mPresenter.detachView()
    }

    /**
     * Tells the base fragment that this fragment takes bus events; onMessageEvent depends on that.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread, so the reload it starts begins from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        // Events with other codes are ignored; the page is reset before the request so the reply
        // replaces the list.
        if (EventCode.REFRESH_ORDER_CODE == event.code) {
            page = 1
            mPresenter.getDataList(page, type)
        }
    }

}
