/*
 * Binds each withdrawal history record to a row showing the destination bank name, time and
 * amount, plus a status label whose text and colors follow status.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.history

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import org.jetbrains.anko.textColor

class HistoryAdapter : BaseQuickAdapter<HistoryBean, BaseViewHolder>(R.layout.item_withdraw_history) {
    override fun convert(helper: BaseViewHolder?, item: HistoryBean?) {
        helper?.setText(R.id.tv_card_name, "提现到${item?.bankname}")
                ?.setText(R.id.tv_time, item?.create_time)
        val tvStatusName = helper?.getView<TextView>(R.id.tv_status_name)
        val tvAmount = helper?.getView<TextView>(R.id.tv_amount)
        tvAmount?.text = item?.amount
        // Only "0", "1" and "2" set the label text and colors; any other value leaves what the
        // layout or a recycled row last held.
        when (item?.status) {
            "0" -> {
                tvStatusName?.text = "审核中"
                tvStatusName?.textColor = Color.parseColor("#1E80FF")
                tvAmount?.textColor = Color.parseColor("#999999")
            }

            "1" -> {
                tvStatusName?.text = "已成功"
                tvStatusName?.textColor = Color.parseColor("#999999")
                tvAmount?.textColor = Color.parseColor("#333333")
            }
            "2" -> {
                tvStatusName?.text = "已拒绝，查看原因 >"
                tvStatusName?.textColor = Color.parseColor("#D43934")
                tvAmount?.textColor = Color.parseColor("#D43934")
            }
        }
        // Registered for every status, so HistoryActivity's onItemChildClick receives the tap and
        // decides from status whether to act.
        helper?.addOnClickListener(R.id.tv_status_name)
    }

}
