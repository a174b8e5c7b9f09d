/*
 * Binds one order card per order in the order list. convert takes an OrderBean.Lists and fills in
 * the order number, the total and a nested list of the order's goods. It then picks the status
 * text and the one action-button group to show from oStatus and paymentStatus. Each bind builds a
 * fresh OrderItemAdapter for the inner RecyclerView, so tapping a goods row opens
 * OrderDetailActivity, while taps on action buttons go through the outer adapter's child-click
 * mechanism. Nothing is kept between binds, and every visible field is rewritten whenever a card
 * is bound or recycled.
 */
package com.dorromex.dongdongshop.ui.mine.order

import android.content.Intent
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.mine.order.detail.OrderDetailActivity

/**
 * Each row inflates item_mine_order, which holds every view id that convert looks up, including
 * the inner RecyclerView and the six status groups.
 */
class OrderAdapter : BaseQuickAdapter<OrderBean.Lists, BaseViewHolder>(R.layout.item_mine_order) {

    /**
     * Every branch below sets all six status groups, so exactly one group is visible after a
     * matched status, and none (with no status text) after any other.
     */
    override fun convert(helper: BaseViewHolder?, item: OrderBean.Lists?) {
        // A null holder binds nothing. A null item still runs the body: setNewData gets a null
        // list, and because every status comparison fails on null, the card ends in the blank else
        // branch.
        helper?.let {
            val recyclerView = it.getView<RecyclerView>(R.id.rv)
            // The layout manager and inner adapter are replaced on every bind, so a recycled card
            // never shows the goods of the order it held before.
            recyclerView?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            val adapter = OrderItemAdapter()
            recyclerView?.adapter = adapter
            adapter.setNewData(item?.order_item)
            // The listener captures this bind's item, and position indexes the same order_item
            // list passed to setNewData. For example, tapping the third goods row sends
            // order_item[2].order_id under the key "order_id" to the detail screen.
            adapter.setOnItemClickListener { baseAdapter, view, position ->
                val intent = Intent(mContext, OrderDetailActivity::class.java)
                intent.putExtra("order_id", item?.order_item!![position].order_id)
                mContext.startActivity(intent)
            }

            it.setText(R.id.tv_order_sn, item?.orderSn)
            it.setText(R.id.tv_order_count, item?.totalAmount)
            // Registers each action button and the two status texts so that a tap reaches the
            // outer adapter's item-child click listener, which tells the actions apart by view id.
            // These registrations repeat on every bind but touch only this holder's views.
            it.addOnClickListener(R.id.btn_pay)
            it.addOnClickListener(R.id.btn_order_cancel)
            it.addOnClickListener(R.id.btn_update_order)
            it.addOnClickListener(R.id.btn_refund)
            it.addOnClickListener(R.id.btn_goods_receive)
            it.addOnClickListener(R.id.btn_order_comment)
            it.addOnClickListener(R.id.btn_order_schedule)
            it.addOnClickListener(R.id.btn_order_delete)
            it.addOnClickListener(R.id.btn_order_return)
            it.addOnClickListener(R.id.btn_order_return_list)
            it.addOnClickListener(R.id.btn_change_order)
            it.addOnClickListener(R.id.btn_change_order_list)
            it.addOnClickListener(R.id.status_text_4)
            it.addOnClickListener(R.id.status_text_7)
            //设置订单状态
            val tvOrderStatus = it.getView<TextView>(R.id.tv_order_status)
            // Status "1" counts as awaiting payment only while paymentStatus is "0"; status "1"
            // with any other paymentStatus falls to the last branch.
            if (item?.oStatus == "0" || (item?.oStatus == "1" && item?.paymentStatus == "0")) {
                //待付款
                tvOrderStatus?.text = "待付款"
                // Awaiting payment leaves only the pay group visible.
                it.getView<Group>(R.id.group_to_pay)?.visibility = View.VISIBLE
                it.getView<Group>(R.id.group_to_post)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_receive)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_comment)?.visibility = View.GONE
                it.getView<Group>(R.id.group_finish)?.visibility = View.GONE
                it.getView<Group>(R.id.group_cancel)?.visibility = View.GONE
            } else if (item?.oStatus == "200") {
                //待发货
                tvOrderStatus?.text = "待发货"
                it.getView<Group>(R.id.group_to_pay)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_post)?.visibility = View.GONE
                // Status "200" makes group_to_receive visible and hides the rest.
                it.getView<Group>(R.id.group_to_receive)?.visibility = View.VISIBLE
                it.getView<Group>(R.id.group_to_comment)?.visibility = View.GONE
                it.getView<Group>(R.id.group_finish)?.visibility = View.GONE
                it.getView<Group>(R.id.group_cancel)?.visibility = View.GONE
            } else if (item?.oStatus == "201") {
                //待收货
                tvOrderStatus?.text = "待收货"
                it.getView<Group>(R.id.group_to_pay)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_post)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_receive)?.visibility = View.GONE
                // Status "201" makes group_to_comment visible and hides the rest.
                it.getView<Group>(R.id.group_to_comment)?.visibility = View.VISIBLE
                it.getView<Group>(R.id.group_finish)?.visibility = View.GONE
                it.getView<Group>(R.id.group_cancel)?.visibility = View.GONE
            } else if (item?.oStatus == "202") {
                //待评价
                tvOrderStatus?.text = "待评价"
                it.getView<Group>(R.id.group_to_pay)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_post)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_receive)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_comment)?.visibility = View.GONE
                // Status "202" makes group_finish visible and hides the rest.
                it.getView<Group>(R.id.group_finish)?.visibility = View.VISIBLE
                it.getView<Group>(R.id.group_cancel)?.visibility = View.GONE
            } else if (item?.oStatus == "-1") {
                //已取消
                tvOrderStatus?.text = "已取消"
                it.getView<Group>(R.id.group_to_pay)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_post)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_receive)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_comment)?.visibility = View.GONE
                it.getView<Group>(R.id.group_finish)?.visibility = View.GONE
                it.getView<Group>(R.id.group_cancel)?.visibility = View.VISIBLE
            } else if (item?.oStatus == "-2") {
                //已取消
                tvOrderStatus?.text = "已取消"
                // Status "-2" gets the same text and the same cancel group as "-1".
                it.getView<Group>(R.id.group_to_pay)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_post)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_receive)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_comment)?.visibility = View.GONE
                it.getView<Group>(R.id.group_finish)?.visibility = View.GONE
                it.getView<Group>(R.id.group_cancel)?.visibility = View.VISIBLE
            } else if (item?.oStatus ?: "" == "203") {
                //交易完成
                tvOrderStatus?.text = "交易完成"
                // Status "203" shows the same cancel group as the two cancelled statuses.
                it.getView<Group>(R.id.group_to_pay)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_post)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_receive)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_comment)?.visibility = View.GONE
                it.getView<Group>(R.id.group_finish)?.visibility = View.GONE
                it.getView<Group>(R.id.group_cancel)?.visibility = View.VISIBLE
            } else {
                // A recycled card must not keep the previous order's status and buttons.
                tvOrderStatus?.text = ""
                it.getView<Group>(R.id.group_to_pay)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_post)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_receive)?.visibility = View.GONE
                it.getView<Group>(R.id.group_to_comment)?.visibility = View.GONE
                it.getView<Group>(R.id.group_finish)?.visibility = View.GONE
                it.getView<Group>(R.id.group_cancel)?.visibility = View.GONE
            }
        }
    }

}
