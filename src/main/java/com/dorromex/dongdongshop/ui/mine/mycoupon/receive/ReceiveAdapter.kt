/*
 * Binds each claimable coupon to item_my_coupon, showing a minimum-spend text, the amount and a
 * validity range. Registers tv_use as a clickable child.
 */
package com.dorromex.dongdongshop.ui.mine.mycoupon.receive

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.utilcode.TimeUtils

import java.text.SimpleDateFormat

class ReceiveAdapter : BaseQuickAdapter<ReceiveBean, BaseViewHolder>(R.layout.item_my_coupon) {

   override fun convert(helper: BaseViewHolder?, item: ReceiveBean?) {
       val format = SimpleDateFormat("yyyy.MM.dd")
       helper?.setText(R.id.tv_desc, "消费满"+item?.norm+"元可用")
                ?.setText(R.id.tv_money,item?.amount)
                ?.setText(R.id.tv_time,TimeUtils.millis2String(item!!.createTime.toLong()*1000,format)+"-"+TimeUtils.millis2String(item.expireTime.toLong()*1000,format))

       helper?.addOnClickListener(R.id.tv_use)

    }
}
