/*
 * Loads each image URL string into its row's image view through ImageLoader;
 * CommodityEvaluateAdapter uses it for a review's pictures.
 */
package com.dorromex.dongdongshop.ui.home.commodity.evaluate

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class CommentDetailImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_nomal) {
    override fun convert(helper: BaseViewHolder, item: String) {
        ImageLoader.loadImage(mContext, helper.getView<ImageView>(R.id.recycler_view_item_iv), item)
    }
}
