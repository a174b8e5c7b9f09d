/*
 * Binds each GoodsBean to an item_ass_store_goods2 row with its image, name and quantity, plus an
 * action label whose text and color follow the status code.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstabright

import android.support.v4.content.ContextCompat
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.association.associationstore.asstableft.GoodsBean
import com.dorromex.dongdongshop.util.ImageLoader

class AssTabRightAdapter : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_ass_store_goods2) {
    override fun convert(helper: BaseViewHolder?, item: GoodsBean?) {
        ImageLoader.loadImageBgLogo(mContext,helper?.getView<ImageView>(R.id.image_goods),item?.goodsImage)
        // Registering tv_ok here lets the hosting screen's item-child click handler receive taps
        // on the action label.
        helper?.setText(R.id.text_goods_name, item?.goodsName)?.addOnClickListener(R.id.tv_ok)
                ?.setText(R.id.text_kc, "数量:${item?.goodsNum}")

        // Elvis binds tighter than ==, so a null item or status is compared as "" and matches no
        // branch. Only "0" to "3" set tv_ok, and only "3" uses the grey color. Any other code
        // leaves tv_ok's text and color as they were.
        if (item?.status?:"" == "0") {
            helper?.setText(R.id.tv_ok, "确认收货地址")?.setTextColor(R.id.tv_ok, ContextCompat.getColor(mContext, R.color.color_main))
        } else if (item?.status?:"" == "1") {
            helper?.setText(R.id.tv_ok, "待发货")?.setTextColor(R.id.tv_ok, ContextCompat.getColor(mContext, R.color.color_main))
        } else if (item?.status?:"" == "2") {
            helper?.setText(R.id.tv_ok, "确认收货")?.setTextColor(R.id.tv_ok, ContextCompat.getColor(mContext, R.color.color_main))
        } else if (item?.status?:"" == "3") {
            helper?.setText(R.id.tv_ok, "已收货")?.setTextColor(R.id.tv_ok, ContextCompat.getColor(mContext, R.color.color_99))
        }
    }

}
