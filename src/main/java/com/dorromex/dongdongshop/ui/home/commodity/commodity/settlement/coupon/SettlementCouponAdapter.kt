/*
 * Binds each coupon row: its minimum-spend text, amount, validity range and check icon. The check
 * area is registered as a child click target, so the activity's child-click listener receives taps
 * on it. The icon follows the bean's isChecked flag, which the activity sets and clears.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.coupon

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.utilcode.TimeUtils

import java.text.SimpleDateFormat

/**
 * Describe: ＝＝ 优惠卷列表适配器 ＝＝
 */
class SettlementCouponAdapter :
    BaseQuickAdapter<SettlementCouponBean, BaseViewHolder>(R.layout.item_settlement_coupon){
    @SuppressLint("SimpleDateFormat")
    override fun convert(helper: BaseViewHolder?, item: SettlementCouponBean?) {
        try {
            helper?.setText(R.id.tv_des, "消费满" + item?.norm + "元可用")
        } catch (e: Exception) {
            helper?.setText(R.id.tv_des, "数据异常")
        }
        // Times are stored as seconds, so they are multiplied by 1000 to get milliseconds. For
        // example, createTime "1500" becomes 1500000 ms before formatting.
        val format = SimpleDateFormat("yyyy.MM.dd")
        helper?.setText(R.id.tv_money, item?.amount)?.setText(R.id.tv_time, TimeUtils.millis2String(
            item?.createTime?.toLong()!! * 1000, format) + "-" + TimeUtils.millis2String(item.expireTime.toLong() * 1000, format))
        // Without this registration, taps on view_checked would not reach
        // setOnItemChildClickListener in the activity.
        helper?.addOnClickListener(R.id.view_checked)
        if (item!!.isChecked) {
            helper?.setImageResource(R.id.iv_checked, R.mipmap.commodity_dizhi_icon_defaulted)
        } else {
            helper?.setImageResource(R.id.iv_checked, R.mipmap.commodity_dizhi_icon_default)
        }
    }

}
