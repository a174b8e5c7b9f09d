/*
 * Binds one RankingBean per list row, filling the rank, club name and total points texts and
 * loading the head picture.
 */
package com.dorromex.dongdongshop.ui.association.ranking

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class RankingAdapter : BaseQuickAdapter<RankingBean, BaseViewHolder>(R.layout.item_association_ranking) {
    override fun convert(helper: BaseViewHolder?, item: RankingBean?) {
        // The sign value becomes text through toString, and when the item is null each safe call
        // passes null instead.
        helper?.setText(R.id.tv_ranking_number, item?.sign?.toString())
                ?.setText(R.id.tv_ranking_name, item?.clubName)
                ?.setText(R.id.tv_ranking_degrees, item?.totalPoints)
        ImageLoader.loadHead(mContext, helper?.getView<ImageView>(R.id.image_head), item?.headPic)
    }
}
