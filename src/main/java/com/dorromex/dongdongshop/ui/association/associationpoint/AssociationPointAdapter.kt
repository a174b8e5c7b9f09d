/*
 * Binds each goods item to a grid cell: name, point price, stock and thumbnail, plus an exchange
 * button styled by buyStatus.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class AssociationPointAdapter :
    BaseQuickAdapter<AssociationPointBean.ListX, BaseViewHolder>(R.layout.item_association_points) {
    override fun convert(helper: BaseViewHolder?, item: AssociationPointBean.ListX?) {
        // Calls are chained on the nullable holder, so a null helper skips every binding without
        // throwing.
        helper?.setText(R.id.item_title, item?.goodsName)
            ?.setText(R.id.item_number, "积分:${item?.marketPoints}")
            ?.setText(R.id.tv_store, "库存:${item?.goodsNum}")
        ImageLoader.loadImageBgLogo(
            mContext,
            helper?.getView(R.id.image_goods),
            item?.thumb
        )

//        0不可兑换1可兑换
        if (item?.buyStatus == 0) {
            // buyStatus 0 greys the button as not enough points; 1, any other value or a null item
            // takes the red exchange-now branch.
            helper?.setBackgroundRes(R.id.item_exchange, R.drawable.bg_round_gray2)
                ?.setTextColor(R.id.item_exchange, ContextCompat.getColor(mContext, R.color.color_66))
                ?.setText(R.id.item_exchange, "积分不足")
        } else {
            helper?.setBackgroundRes(R.id.item_exchange, R.drawable.bg_round_red2)
                ?.setTextColor(R.id.item_exchange, ContextCompat.getColor(mContext, R.color.white))
                ?.setText(R.id.item_exchange, "立即兑换")
        }
    }
}
