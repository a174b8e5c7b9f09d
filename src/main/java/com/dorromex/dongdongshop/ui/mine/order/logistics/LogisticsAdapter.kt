package com.dorromex.dongdongshop.ui.mine.order.logistics

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R

/**
 * One row per tracking step: where the parcel was and when.
 */
class LogisticsAdapter : BaseQuickAdapter<LogisticsBean.Trace, BaseViewHolder>(R.layout.item_logistics) {

    override fun convert(helper: BaseViewHolder?, item: LogisticsBean.Trace?) {
        helper?.setText(R.id.tv_content, item?.acceptStation)?.setText(R.id.tv_time, item?.acceptTime)
    }
}
