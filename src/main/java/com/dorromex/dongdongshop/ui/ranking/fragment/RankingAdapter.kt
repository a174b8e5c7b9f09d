/*
 * Fills each ranking row from a RankingBean: sign as the position number, nickname, total amount
 * and "+" reward points, then loads the avatar through ImageLoader.loadHead.
 */
package com.dorromex.dongdongshop.ui.ranking.fragment

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

//消费积分，成长之星
class RankingAdapter :BaseQuickAdapter<RankingBean,BaseViewHolder>(R.layout.item_ranking){
    override fun convert(helper: BaseViewHolder?, item: RankingBean?) {
        // Each setter returns the holder so the calls chain; a null helper skips the whole chain.
        helper?.setText(R.id.tv_index,item?.sign?.toString())
            ?.setText(R.id.tv_name,item?.userNickName)
            ?.setText(R.id.tv_xiaofei,item?.totalAmount)
            ?.setText(R.id.tv_jiangli,"+"+item?.rankPoints)
        ImageLoader.loadHead(mContext,helper?.getView<ImageView>(R.id.iv_head),item?.userLogo)
    }
}
