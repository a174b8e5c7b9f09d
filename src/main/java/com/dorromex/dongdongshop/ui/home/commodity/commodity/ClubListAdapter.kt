/*
 * Binds each ClubBean to an item_club_list row, loading the avatar through ImageLoader.loadHead
 * and showing the nickname and head count.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class ClubListAdapter:BaseQuickAdapter<ClubBean,BaseViewHolder>(R.layout.item_club_list) {
    override fun convert(helper: BaseViewHolder?, item: ClubBean?) {
        ImageLoader.loadHead(mContext,helper?.getView(R.id.iv_avatar),item?.avatar)
        helper?.setText(R.id.tv_title1,item?.nickname)
                ?.setText(R.id.tv_surplus,"${item?.clubPeople}人")



        // Registers btn_spell for child clicks, so the host handles it through the adapter's
        // item-child click listener with the row position.
        helper?.addOnClickListener(R.id.btn_spell)
    }
}
