/*
 * Binds each MyLotteryBean to a row showing the prize text, the win time and a claim button
 * labelled from receiver_id. Taps on that button are forwarded to the activity's item-child click
 * listener.
 */
package com.dorromex.dongdongshop.ui.mine.mylotter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.utilcode.TimeUtils
import java.text.SimpleDateFormat

class MyLotteryAdapter : BaseQuickAdapter<MyLotteryBean, BaseViewHolder>(R.layout.item_my_lottery) {
    @SuppressLint("SimpleDateFormat")
    override fun convert(helper: BaseViewHolder, item: MyLotteryBean) {
        helper.setText(R.id.tv_default, item.bonus)
        helper.setText(
            R.id.tv_time,
            "中奖时间：${TimeUtils.millis2String(
                item.create_time.toLong() * 1000,
                SimpleDateFormat("yyyy-MM-dd HH:mm")
            )}"
        )
        val tvSelect = helper.getView<TextView>(R.id.tv_select)
        if (item.receiver_id.toInt() > 0) {
            tvSelect.text = "已领取"
        } else {
            tvSelect.text = "领取"
        }
        helper.addOnClickListener(R.id.tv_select)
    }


}
