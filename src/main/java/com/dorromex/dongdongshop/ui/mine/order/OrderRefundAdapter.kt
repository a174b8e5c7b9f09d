/*
 * Binds one refund request per row: image, name, order number, a status label, and up to three
 * buttons whose text and visibility depend on refund_type and refund_status. Type 2 rows also show
 * the address and courier-number buttons when completed. Other types show only cancel or delete,
 * and add the reapply button when refused. Clicks are not handled here; they are forwarded to the
 * activity's child-click listener.
 */
package com.dorromex.dongdongshop.ui.mine.order

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class OrderRefundAdapter
    :BaseQuickAdapter<OrderRefundBean, BaseViewHolder>(R.layout.item_order_refund){
    // Rows are recycled, so every branch sets the button visibility again; the comment box and
    // address button are hidden first and shown only by the branches that need them.
    override fun convert(helper: BaseViewHolder?, item: OrderRefundBean?) {
        val ll_comment = helper?.getView<LinearLayout>(R.id.ll_comment)
        var tv_comment = helper?.getView<TextView>(R.id.tv_comment)
        ll_comment?.visibility = View.GONE
        ImageLoader.loadImage(mContext, helper?.getView<ImageView>(R.id.iv_goods),item?.thumb)
        helper?.setText(R.id.tv_desc,item?.name)
        helper?.setText(R.id.tv_order_sn,item?.order_sn)
        //填写单号 / 重新申请
        val btn_input = helper?.getView<Button>(R.id.btn_input_num)
        //取消申请 / 删除申请
        val btn_cancle = helper?.getView<Button>(R.id.btn_agree)
        val btn_address = helper?.getView<Button>(R.id.btn_address)
        // A null refund_type makes the when fall to its else branch; refund_status uses !!, so a
        // null item or status throws.
        val refund_type = item?.refund_type?.toInt()
        //0处理中，1已完成，其他为已拒绝
        val refund_status = item?.refund_status!!.toInt()
        //状态
        val tv_status = helper?.getView<TextView>(R.id.tv_status)
        btn_address?.visibility = View.GONE
        // Example: type 2 with status 1 shows all three buttons, labelled 填写单号 and 删除申请 plus the
        // address button; type 1 with status 1 shows only 删除申请.
        when(refund_type){
            2 ->{
                if (refund_status == 0){
                    //处理中
                    tv_status?.text = "处理中"
                    btn_input?.text = ""
                    btn_cancle?.text = "取消申请"
                    btn_cancle?.visibility = View.VISIBLE
                    btn_input?.visibility = View.GONE
                }else if (refund_status == 1){
                    //已完成
                    tv_status?.text = "已完成"
                    btn_cancle?.text = "删除申请"
                    btn_input?.text = "填写单号"
                    btn_cancle?.visibility = View.VISIBLE
                    btn_address?.visibility = View.VISIBLE
                    btn_input?.visibility = View.VISIBLE
                }
                //状态:已拒绝
                else {
                    tv_status?.text = "已拒绝"
                    btn_input?.text = "重新申请"
                    btn_cancle?.text = "取消申请"
                    btn_cancle?.visibility = View.VISIBLE
                    btn_input?.visibility = View.VISIBLE
                    // Refused rows reveal the comment box with seller_msg, the same field the
                    // activity passes as the address for completed type 2 rows.
                    ll_comment?.visibility = View.VISIBLE
                    tv_comment?.text = item?.seller_msg
                }
            }
            else ->{
                when(refund_status){
                    //处理中
                    0 -> {
                        tv_status?.text = "处理中"
                        btn_cancle?.text = "取消申请"
                        btn_cancle?.visibility = View.VISIBLE
                        btn_input?.visibility = View.GONE
                    }
                    1 ->{//已完成
                        btn_cancle?.text = "删除申请"
                        tv_status?.text = "已完成"
                        btn_cancle?.visibility = View.VISIBLE
                        // Other types never offer the courier-number button once completed.
                        btn_input?.visibility = View.GONE
                    }
                    else ->{//已拒绝
                        tv_status?.text = "已拒绝"
                        btn_input?.text = "重新申请"
                        btn_cancle?.text = "取消申请"
                        btn_cancle?.visibility = View.VISIBLE
                        btn_input?.visibility = View.VISIBLE
                        ll_comment?.visibility = View.VISIBLE
                        tv_comment?.text = item?.seller_msg
                    }
                }
            }
        }
        // Registers the three button ids so taps reach the activity's setOnItemChildClickListener,
        // which switches on view.id.
        helper?.addOnClickListener(R.id.btn_input_num)
        helper?.addOnClickListener(R.id.btn_agree)
        helper?.addOnClickListener(R.id.btn_address)
    }
}
