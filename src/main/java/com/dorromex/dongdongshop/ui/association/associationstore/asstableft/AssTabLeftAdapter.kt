/*
 * Binds each goods item into a grid cell: the image through ImageLoader, the name, a stock label
 * prefixed with "库存:" ("stock"), and the claim button text.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstableft

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class AssTabLeftAdapter : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_ass_store_goods) {

    override fun convert(helper: BaseViewHolder?, item: GoodsBean?) {
        ImageLoader.loadImageBgLogo(mContext, helper?.getView<ImageView>(R.id.image_goods), item?.goodsImage)
        helper?.setText(R.id.tv_content, item?.goodsName)?.setText(R.id.tv_stock, "库存:"+item?.goodsNum)

        // Only "1" shows "已领取" (claimed); "0", null or any other value shows "领取" (claim).
        if(item?.isGet=="1"){
            helper?.setText(R.id.tv_ok, "已领取")
        }else{
            helper?.setText(R.id.tv_ok, "领取")
        }
    }
}
