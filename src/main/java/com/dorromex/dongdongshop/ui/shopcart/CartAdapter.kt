/*
 * Binds each cart row to the item_shopcart layout. It picks the selection icon from the row's
 * status, loads the thumbnail, and fills in the name, spec, price and quantity. It also registers
 * child clicks on the select, subtract and add views, so the owning screen can handle them.
 */
package com.dorromex.dongdongshop.ui.shopcart

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class CartAdapter : BaseQuickAdapter<CartBean.ItemList, BaseViewHolder>(R.layout.item_shopcart) {
    override fun convert(helper: BaseViewHolder?, item: CartBean.ItemList) {


        val icSelect = helper?.getView<ImageView>(R.id.ic_select)
        val ivTip = helper?.getView<ImageView>(R.id.iv_tip)

        // Only the exact string "1" shows the selected icon; any other status, including an empty
        // one, shows the unselected icon.
        if (item.status == "1") {
            icSelect?.setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
        } else {
            icSelect?.setImageResource(R.mipmap.commodity_dizhi_icon_default)
        }

        ImageLoader.loadImage(mContext, ivTip, item.thumb)
        helper?.setText(R.id.tv_item_name, item.name)
        helper?.setText(R.id.tv_spec_key_name, item.spec)
        helper?.setText(R.id.tv_item_price, item.price)
        helper?.setText(R.id.tv_item_number, item.quantity)

        helper?.addOnClickListener(R.id.ic_select)
        helper?.addOnClickListener(R.id.iv_subtract)
        helper?.addOnClickListener(R.id.iv_add)
    }
}
