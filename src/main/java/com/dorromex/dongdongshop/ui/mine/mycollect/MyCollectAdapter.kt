/*
 * Binds each saved product to an item_my_collect row, setting its image, name and price. It
 * registers tv_delete and ping as child click targets, so their taps reach the activity's
 * child-click listener rather than only the row click.
 */
package com.dorromex.dongdongshop.ui.mine.mycollect

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class MyCollectAdapter : BaseQuickAdapter<MyCollectBean, BaseViewHolder>(R.layout.item_my_collect) {
    override fun convert(helper: BaseViewHolder?, item: MyCollectBean?) {
        helper?.addOnClickListener(R.id.tv_delete)
        helper?.addOnClickListener(R.id.ping)
        ImageLoader.loadImageBgLogo(mContext, helper?.getView<ImageView>(R.id.iv_product_icon), item?.thumb)
        helper?.setText(R.id.tv_product_title, item?.name)
       helper?.setText(R.id.tv_product_price, item?.price)
    }

}
