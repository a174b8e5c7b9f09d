/*
 * Binds ChildBean items to a row layout: convert puts the subcategory name in the text view and
 * loads its icon through ImageLoader, passing null along when helper or item is null.
 */
package com.dorromex.dongdongshop.ui.classify.twoclassify

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class ClassifyDetailAdapter : BaseQuickAdapter<ChildBean, BaseViewHolder>(R.layout.item_classity_detail) {

    override fun convert(helper: BaseViewHolder?, item: ChildBean?) {
        helper?.setText(R.id.tv_classify_text, item?.name)
        ImageLoader.loadImage(mContext,helper?.getView(R.id.iv_classify_img),item?.icon)
    }
}
