/*
 * Binds each VipStrBean to an item_vip_str row, showing a title and a combined content line.
 */
package com.dorromex.dongdongshop.ui.mine.myvip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R

class VipStrAdapter : BaseQuickAdapter<VipStrBean, BaseViewHolder>(R.layout.item_vip_str) {
    override fun convert(helper: BaseViewHolder?, item: VipStrBean?) {
        helper?.setText(R.id.tv_title, item?.title)
                ?.setText(R.id.tv_content, "权限${item?.name} ${item?.content}")
    }

}
