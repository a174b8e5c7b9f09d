/*
 * Binds each row by loading the item's pic into the row image. The id is not shown and is used
 * only by the activity's click handler.
 */
package com.dorromex.dongdongshop.ui.mine.special

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class SpecialAdapter : BaseQuickAdapter<SpecialBean, BaseViewHolder>(R.layout.item_special_list) {

    override fun convert(helper: BaseViewHolder?, item: SpecialBean?) {
        ImageLoader.loadImageBgLogo2(mContext, helper?.getView<ImageView>(R.id.iv), item?.pic)
    }
}
