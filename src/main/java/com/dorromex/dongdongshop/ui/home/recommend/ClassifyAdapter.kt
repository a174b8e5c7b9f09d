/*
 * Binds recommendation categories to grid cells showing a name and an icon, and registers clicks
 * on the ll_category container. Two fixed category names get bundled mipmap icons; every other
 * category loads its icon URL through ImageLoader.
 */
package com.dorromex.dongdongshop.ui.home.recommend

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class ClassifyAdapter : BaseQuickAdapter<RecommendBean.Category, BaseViewHolder>(R.layout.item_home_recommend_detail) {

    override fun convert(helper: BaseViewHolder?, item: RecommendBean.Category?) {
        helper?.setText(R.id.tv_name, item?.name)
        helper?.addOnClickListener(R.id.ll_category)
        val view = helper?.getView<ImageView>(R.id.imageIcon)
        // The match is exact string equality on the name, so a renamed category falls back to
        // loading its remote icon.
        when {
            (item?.name == "签到领现金") -> view?.setImageResource(R.mipmap.home_icon_class_qdzq)
            (item?.name == "天天抽奖") -> view?.setImageResource(R.mipmap.home_icon_class_ttcj)
            else -> ImageLoader.loadImage(mContext, view, item?.icon)
        }
    }


}
