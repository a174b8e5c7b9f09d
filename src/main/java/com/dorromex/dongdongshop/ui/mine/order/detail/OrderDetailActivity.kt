/*
 * Shows one order's details and lets the user pay, cancel, delete, confirm, review, track or
 * request after-sales service for it. initView attaches the presenter, asks it to load the order
 * named by the "order_id" extra, and wires the fixed buttons. The presenter answers through
 * getDataList, which stores the result in detailBean, fills the views and adds the listeners that
 * need the item list. The other presenter callbacks toast a message, and most of them close the
 * screen. EventBus subscribers also close it when an order refresh is posted or a WeChat payment
 * reports 0.
 */
package com.dorromex.dongdongshop.ui.mine.order.detail

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.mine.order.OrderItem
import com.dorromex.dongdongshop.ui.mine.order.afterservices.ApplyAfterServiceActivity
import com.dorromex.dongdongshop.ui.mine.order.evaluate.OrderEvaluateActivity
import com.dorromex.dongdongshop.ui.mine.order.logistics.LogisticsActivity
import com.dorromex.dongdongshop.ui.mine.order.payment.OrderPaymentActivity
import com.dorromex.dongdongshop.util.ShareUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.eventBus.EventJ
import com.dorromex.dongdongshop.util.utilcode.LogUtils
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.TimeUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils

import java.text.SimpleDateFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 功能: 订单详情界面
 */
class OrderDetailActivity : BaseKActivity(), OrderDetailContract.View {

    /**
     * Shared state read by every button listener; until getDataList runs it is a
     * default-constructed bean, so a click before loading sends that bean's id.
     */
    internal var detailBean: OrderDetailBean = OrderDetailBean()

    /**
     * Created in initView and filled in getDataList; nullable so the safe calls in getDataList do
     * nothing if it is still unset.
     */
    var adapter: OrderDetailItemAdapter? = null

    /**
     * Built lazily, so the presenter first exists at the attachView call in initView; onDestroy
     * detaches it.
     */
    private val mPresenter by lazy { OrderDetailPresenter(this) }

    /**
     * Subscription is required because the activity listens for the refresh event it posts itself
     * and for payment results.
     */
    override fun useEventBus() = true

    override fun layoutId() = R.layout.activity_order_detail

    override fun initData() {
    }

    /**
     * Buttons wired here read detailBean when clicked, not when wired, so they act on whichever
     * order getDataList stored last.
     */
    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener {
            finish()//返回
        }
        tv_toolbar_title.text = "订单详情"

        // Starts the load; the view is filled only when the presenter calls getDataList or
        // getDataListError.
        mPresenter.getDataList(intent.getStringExtra("order_id"))//获取详情数据

        // Type "1" pays the order total; btn_repair sends type "2" with a price difference
        // instead.
        btn_payment.setOnClickListener {//立即支付
            startActivity<OrderPaymentActivity>("order_id" to detailBean.id,
                    "price" to detailBean.totalAmount,
                    "type" to "1")
        }
        // The difference is read from the first item only; an empty item list shows a toast and
        // opens nothing.
        btn_repair.setOnClickListener {//补差价
            if (!detailBean.items.isEmpty()) {
                startActivity<OrderPaymentActivity>("order_id" to detailBean.id,
                        "price" to detailBean.items[0].priceDifferences,
                        "type" to "2")
            } else {
                ToastUtils.showShort("数据异常")
            }
        }
        // Cancel, both delete buttons and confirm go through a confirmation dialog; the presenter
        // call runs only on the positive button.
        btn_cancel.setOnClickListener {//取消订单
            MaterialDialogUtils.showBasicDialog(this@OrderDetailActivity, "提示", "确定取消订单")
                    .onPositive { _, _ ->
                        mPresenter.cancelOrder(detailBean.id)
                    }.show()
        }
        btn_delete1.setOnClickListener {
            MaterialDialogUtils.showBasicDialog(this@OrderDetailActivity, "提示", "确定删除订单")
                    .onPositive { _, _ ->
                        mPresenter.delOrder(detailBean.id)//删除订单
                    }.show()
        }
        btn_delete2.setOnClickListener {
            MaterialDialogUtils.showBasicDialog(this@OrderDetailActivity, "提示", "确定删除订单")
                    .onPositive { _, _ ->
                        mPresenter.delOrder(detailBean.id)//删除订单
                    }.show()
        }
        // Sent at once, with no dialog; the screen stays open after success.
        btn_remind.setOnClickListener { //提醒发货
            mPresenter.remindDelivery(detailBean.id)//提醒发货
        }
        btn_confirm.setOnClickListener {//确认收货
            MaterialDialogUtils.showBasicDialog(this@OrderDetailActivity, "提示", "确定收货")
                    .onPositive { _, _ ->
                        mPresenter.confirmOrder(detailBean.id)
                    }.show()
        }
        btn_logistics.setOnClickListener { //查看物流
            startActivity<LogisticsActivity>("order_id" to detailBean.id)
        }
        btn_logistics1.setOnClickListener { //查看物流
            startActivity<LogisticsActivity>("order_id" to detailBean.id)
        }
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = OrderDetailItemAdapter()
        recyclerView?.adapter = adapter
    }


    /**
     * Called by the presenter with the loaded order; it may run more than once, and each run
     * replaces the stored bean and reassigns the listeners below.
     */
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun getDataList(orderDetailBean: OrderDetailBean) {//获取详情数据
        // Stored first so that listeners using detailBean and those capturing orderDetailBean
        // refer to the same object.
        detailBean = orderDetailBean
        LogUtils.v(detailBean)
        //设置收货地址信息
        if (orderDetailBean.ship1 != null) {//有收货地址的情况下才能显示
            // Area and address are joined with no separator, so the address line shows them as one
            // string.
            tv_address.text = orderDetailBean.ship1.shipArea + orderDetailBean.ship1.shipAddress
            tv_name.text = orderDetailBean.ship1.shipUname
            tv_phone.text = orderDetailBean.ship1.shipMobile
        }
        tv_order_num.text = orderDetailBean.orderSn
        tv_price.text = orderDetailBean.totalAmount
        // Status "0", or "1" with payment status "0", counts as unpaid; for example "1" with
        // payment status "1" matches no branch and leaves tv_status unchanged.
        if (orderDetailBean.oStatus == "0" || (orderDetailBean.oStatus == "1" && orderDetailBean.payment.paymentStatus == "0")) {
            tv_status.text = "待付款"
            group_payment_type.visibility = View.GONE//隐藏支付方式
        } else if (orderDetailBean.oStatus == "-1" || orderDetailBean.oStatus == "-2") {
            tv_status.text = "已取消"
            group_payment_type.visibility = View.VISIBLE//显示支付方式
        } else if (orderDetailBean.oStatus == "200") {
            tv_status.text = "待发货"
            group_payment_type.visibility = View.VISIBLE//显示支付方式
        } else if (orderDetailBean.oStatus == "201") {
            tv_status.text = "待收货"
            group_payment_type.visibility = View.VISIBLE//显示支付方式
        } else if (orderDetailBean.oStatus == "202") {
            tv_status.text = "待评价"
            // Only status "202" sets this flag, and nothing here sets it back to false.
            adapter?.isShowComment = true
            group_payment_type.visibility = View.VISIBLE//显示支付方式
        } else if (orderDetailBean.oStatus == "203" || orderDetailBean.oStatus == "205") {
            tv_status.text = "交易完成"
            group_payment_type.visibility = View.VISIBLE//显示支付方式
        }
        //设置商品列表
        if (!orderDetailBean.items.isEmpty()) {
            // Share and item clicks are wired only for a non-empty list; with no items those views
            // keep any earlier listener or none.
            adapter?.setNewData(orderDetailBean.items)//设置数据源
            // The share link is built from itemIds, while the title and image come from the first
            // item.
            view_share.setOnClickListener {//分享
                ShareUtils.showShare(this@OrderDetailActivity, orderDetailBean.items[0].name, orderDetailBean.items[0].thumb, "https://shop.example/Apis/ItemApi/detail/item_id/" + orderDetailBean.itemIds, "我在开森时刻发现了不错的商品，赶快来看看吧。")
            }
            // The position indexes orderDetailBean.items, the same list given to the adapter, so
            // the clicked row maps to its item.
            adapter?.setOnItemClickListener { adapter, view, position ->
                startActivity<CommodityActivity>("itemId" to orderDetailBean.items[position].itemId)
            }
        }
        // More than one item opens a list screen with type 0 for reviews; one item opens the
        // review screen directly with itemIds.
        btn_evaluate.setOnClickListener {//发起点评
            // Each OrderItem is copied field by field from the order's item, so the list screen
            // receives all items, reviewed or refunded ones included.
            if (orderDetailBean.items.size > 1) {
                val list = ArrayList<OrderItem>()
                for (i in 0 until orderDetailBean.items.size) {
                    val item = OrderItem()
                    item.item_id = orderDetailBean.items[i].itemId
                    item.itemCode = orderDetailBean.items[i].itemCode
                    item.name = orderDetailBean.items[i].name
                    item.price = orderDetailBean.items[i].price
                    item.quantity = orderDetailBean.items[i].quantity
                    item.spec = orderDetailBean.items[i].spec
                    item.thumb = orderDetailBean.items[i].thumb
                    item.isComment = orderDetailBean.items[i].isComment
                    item.is_refund = orderDetailBean.items[i].is_refund
                    list.add(item)
                }
                // The "type" value selects the purpose: 0 here for reviews, 1 in the after-sales
                // buttons.
                startActivity<CommentListActivity>("list" to list, "order_id" to detailBean.id, "type" to 0)//提交商品列表-订单id-评价类型
            } else {
                startActivity<OrderEvaluateActivity>("item_id" to orderDetailBean.itemIds, "order_id" to detailBean.id)
            }
        }
        // Same split as the review button: several items open the list screen with type 1, one
        // item opens the after-sales form for items[0].
        btn_apply_after.setOnClickListener {//申请售后
            if (orderDetailBean.items.size > 1) {
                val list = ArrayList<OrderItem>()
                for (i in 0 until orderDetailBean.items.size) {
                    val item = OrderItem()
                    item.item_id = orderDetailBean.items[i].itemId
                    item.itemCode = orderDetailBean.items[i].itemCode
                    item.name = orderDetailBean.items[i].name
                    item.price = orderDetailBean.items[i].price
                    item.quantity = orderDetailBean.items[i].quantity
                    item.spec = orderDetailBean.items[i].spec
                    item.thumb = orderDetailBean.items[i].thumb
                    item.isComment = orderDetailBean.items[i].isComment
                    item.is_refund = orderDetailBean.items[i].is_refund
                    list.add(item)
                }
                startActivity<CommentListActivity>("list" to list, "order_id" to detailBean.id, "type" to 1)//提交商品列表-订单id-售后类型
            } else {
                // The "spec" extra carries itemCode, not the item's spec field.
                startActivity<ApplyAfterServiceActivity>("order_id" to detailBean.id, "itemid" to detailBean.items[0].itemId, "images" to detailBean.items[0].thumb, "name" to detailBean.items[0].name, "spec" to detailBean.items[0].itemCode)
            }
        }
        // Repeats btn_apply_after's handling so this second button behaves the same.
        btn_apply_after2.setOnClickListener {
            if (orderDetailBean.items.size > 1) {
                val list = ArrayList<OrderItem>()
                for (i in 0 until orderDetailBean.items.size) {
                    val item = OrderItem()
                    item.item_id = orderDetailBean.items[i].itemId
                    item.itemCode = orderDetailBean.items[i].itemCode
                    item.name = orderDetailBean.items[i].name
                    item.price = orderDetailBean.items[i].price
                    item.quantity = orderDetailBean.items[i].quantity
                    item.spec = orderDetailBean.items[i].spec
                    item.thumb = orderDetailBean.items[i].thumb
                    item.isComment = orderDetailBean.items[i].isComment
                    item.is_refund = orderDetailBean.items[i].is_refund
                    list.add(item)
                }
                startActivity<CommentListActivity>("list" to list, "order_id" to detailBean.id, "type" to 1)//提交商品列表-订单id-售后类型
            } else {
                startActivity<ApplyAfterServiceActivity>("order_id" to detailBean.id, "itemid" to detailBean.items[0].itemId, "images" to detailBean.items[0].thumb, "name" to detailBean.items[0].name, "spec" to detailBean.items[0].itemCode)
            }
        }

        //设置费用明细
        tv_total_price.text = "¥" + orderDetailBean.totalPrice
        // Fees are shown as the raw strings with a yuan sign in front; no number formatting is
        // applied.
        tv_delivery_fee.text = "¥" + orderDetailBean.deliveryFee
        if (orderDetailBean.deliveryFee.toDouble() < 0) {
        } else if (orderDetailBean.deliveryFee.toDouble() == 0.0) {
        } else {
        }
        // Local pattern for minutes precision; created anew on each call.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // createTime holds seconds, so it is multiplied by 1000 to get milliseconds; for example
        // "1700000000" becomes 1700000000000.
        tv_create_time.text = TimeUtils.millis2String(orderDetailBean.createTime!!.toLong() * 1000, sdf)
        // Only "finance", "alipay" and "wxpay" are mapped; any other type leaves the payment text
        // unchanged.
        if (orderDetailBean.payment.paymentType == "finance") {
            tv_payment_type.text = "余额支付"
        } else if (orderDetailBean.payment.paymentType == "alipay") {
            tv_payment_type.text = "支付宝支付"
        } else if (orderDetailBean.payment.paymentType == "wxpay") {
            tv_payment_type.text = "微信支付"
        }
        // Points-paid amount, shown with a yuan sign like the other fees.
        tv_score_amount.text = "¥" + orderDetailBean.scoreAmount//积分支付
        // A null coupon shows the "not used" text; otherwise its value is printed after the yuan
        // sign.
        if (orderDetailBean.platformCoupon == null) {
            tv_platform_coupon.text = "未使用"//平台优惠券
        } else {
            tv_platform_coupon.text = "¥" + orderDetailBean.platformCoupon//平台优惠券
        }
        // The null test is on clubDiscount, but the amount shown when it is present is
        // discountAmount.
        if (orderDetailBean.clubDiscount == null) {
            tv_club_discount.text = "无抵扣"
        } else {
            tv_club_discount.text = "¥" + orderDetailBean.discountAmount
        }

        // Exactly one action group is shown per status: group1 unpaid, group3 awaiting shipment,
        // group4 awaiting receipt, group5 awaiting review, group6 cancelled or "203"; no branch
        // here shows group2.
        if (orderDetailBean.oStatus == "0" || (orderDetailBean.oStatus == "1" && orderDetailBean.payment.paymentStatus == "0")) {//待付款
            group1.visibility = View.VISIBLE
            group2.visibility = View.GONE
            group3.visibility = View.GONE
            group4.visibility = View.GONE
            group5.visibility = View.GONE
            group6.visibility = View.GONE
        } else if (orderDetailBean.oStatus == "200") {//待发货
            group1.visibility = View.GONE
            group2.visibility = View.GONE
            group3.visibility = View.VISIBLE
            group4.visibility = View.GONE
            group5.visibility = View.GONE
            group6.visibility = View.GONE
        } else if (orderDetailBean.oStatus == "201") {//待收货
            group1.visibility = View.GONE
            group2.visibility = View.GONE
            group3.visibility = View.GONE
            group4.visibility = View.VISIBLE
            group5.visibility = View.GONE
            group6.visibility = View.GONE
        } else if (orderDetailBean.oStatus == "202") {//待评价
            group1.visibility = View.GONE
            group2.visibility = View.GONE
            group3.visibility = View.GONE
            group4.visibility = View.GONE
            group5.visibility = View.VISIBLE
            group6.visibility = View.GONE
        } else if (orderDetailBean.oStatus == "-2" || orderDetailBean.oStatus == "-1") {//已取消
            group1.visibility = View.GONE
            group2.visibility = View.GONE
            group3.visibility = View.GONE
            group4.visibility = View.GONE
            group5.visibility = View.GONE
            group6.visibility = View.VISIBLE
        } else if (orderDetailBean.oStatus == "203") {//交易完成
            group1.visibility = View.GONE
            group2.visibility = View.GONE
            group3.visibility = View.GONE
            group4.visibility = View.GONE
            group5.visibility = View.GONE
            group6.visibility = View.VISIBLE
        } else {
            // Any other status hides all groups; "205" reaches here, so it is labelled complete
            // above but shows no actions.
            group1.visibility = View.GONE
            group2.visibility = View.GONE
            group3.visibility = View.GONE
            group4.visibility = View.GONE
            group5.visibility = View.GONE
            group6.visibility = View.GONE
        }
    }

    /**
     * A failed load closes the screen, since there is no order to show.
     */
    override fun getDataListError() {//获取订单详情错误
        finish()//返回
    }

    /**
     * The refresh event tells other screens subscribed to it to reload orders; this activity's own
     * subscriber also receives it.
     */
    override fun cancelOrderSuccess() {//取消订单成功
        ToastUtils.showShort("已取消订单")
        EventBus.getDefault().post(Event(EventCode.REFRESH_ORDER_CODE))
        finish()//返回
    }

    /**
     * Same sequence as cancellation: toast, refresh event, then close.
     */
    override fun delOrderSuccess() {//删除订单成功
        ToastUtils.showShort("已删除订单")
        EventBus.getDefault().post(Event(EventCode.REFRESH_ORDER_CODE))
        finish()//返回
    }

    override fun confirmOrderSuccess() {//确认收货成功
        ToastUtils.showShort("已收货")
        // No finish() here. The Event(17) posted below is what closes this screen, through
        // the code-17 subscriber.
        EventBus.getDefault().post(Event(EventCode.REFRESH_ORDER_CODE))
    }

    /**
     * Only a toast; the order data is not reloaded.
     */
    override fun remindDeliverySuccess() {//提醒发货成功
        ToastUtils.showShort("提醒发货成功！")
    }

    /**
     * Any REFRESH_ORDER_CODE event closes this screen, whether this activity or another part of
     * the app posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        when (event.code) {
            EventCode.REFRESH_ORDER_CODE -> {
                finish()//返回
            }
        }
    }

    /**
     * Closes the screen when a WeChat payment event carries num 0; other num values keep it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJ) {
        when (event.code) {
            EventCode.WECHAT_PAYMENT_CODE -> {
                if (event.num == 0) {
                    finish()//返回
                }
            }

        }
    }

    /**
     * The presenter is detached after the base teardown so it stops calling back into a destroyed
     * view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
