/*
 * Binds each ConfirmOrderBean.OrderBean line item to one row of the order goods list. The base
 * adapter inflates the row layout and calls convert once per item, which loads the thumbnail
 * through ImageLoader and fills the name, spec, quantity and price text views.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.confirmorder

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class ConfirmOrderAdapter : BaseQuickAdapter<ConfirmOrderBean.OrderBean, BaseViewHolder>(R.layout.item_confirm_order_goods) {
    override fun convert(helper: BaseViewHolder?, item: ConfirmOrderBean.OrderBean?) {
        ImageLoader.loadImage(mContext, helper?.getView<ImageView>(R.id.iv_goods), item?.thumb)
        helper?.setText(R.id.tv_name,item?.name)
        helper?.setText(R.id.tv_spec_key_name,item?.spec)
        // The quantity string is appended to a fixed label. A null item would show the label
        // followed by "null".
        helper?.setText(R.id.tv_desc,"数量："+item?.quantity)
        helper?.setText(R.id.tv_price,item?.price)

    }
}
