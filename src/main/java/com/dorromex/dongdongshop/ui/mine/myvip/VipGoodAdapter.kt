/*
 * Binds each SearchResultBean to an item_vip_good row. It fills the name, a struck-through price
 * with a currency prefix, the mprice value and a cover image. It also registers btn_assemble so
 * that taps on it reach the adapter's child-click listener, not the row click.
 */
package com.dorromex.dongdongshop.ui.mine.myvip

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.dorromex.dongdongshop.util.ImageLoader

class VipGoodAdapter : BaseQuickAdapter<SearchResultBean, BaseViewHolder>(R.layout.item_vip_good) {
    override fun convert(helper: BaseViewHolder?, item: SearchResultBean?) {
        helper?.setText(R.id.tv_title, item?.name)
                ?.setText(R.id.tv_price, "¥${item?.price}")
                ?.setText(R.id.tv_profit, item?.mprice)
        // The strike-through flag is ORed into the existing paint flags, so other flags survive.
        // Repeating it on a recycled row changes nothing.
        helper?.getView<TextView>(R.id.tv_price)?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

        ImageLoader.loadImageBgLogo(mContext, helper?.getView<ImageView>(R.id.iv_cover), item?.thumb)

        helper?.addOnClickListener(R.id.btn_assemble)
    }

}
