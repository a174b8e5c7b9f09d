/*
 * Binds each goods line of an order detail to its thumbnail, name, spec, quantity and price. The
 * ll_price block is hidden on every bind, whatever the item holds.
 */
package com.dorromex.dongdongshop.ui.mine.order.detail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class OrderDetailItemAdapter :BaseQuickAdapter<OrderDetailBean.Item,BaseViewHolder>(R.layout.item_confirm_order_goods){
    var isShowComment=false
    override fun convert(helper: BaseViewHolder?, item: OrderDetailBean.Item?) {
        val ivGoods=helper?.getView<ImageView>(R.id.iv_goods)
        ImageLoader.loadImage(mContext,ivGoods,item?.thumb)
        helper?.setText(R.id.tv_goods_name,item?.name)
        helper?.setText(R.id.tv_spec_key_name,item?.spec)
        // String concatenation turns a null item or quantity into the text "null" after the label.
        helper?.setText(R.id.tv_goods_count,"数量："+item?.quantity)
        helper?.setText(R.id.tv_goods_price,item?.price)
        // Applied on every bind, so no row ever shows the price block.
        helper?.getView<LinearLayout>(R.id.ll_price)?.visibility=View.GONE
    }
}
