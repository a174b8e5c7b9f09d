/*
 * Binds each HelpBean to an item_mine_help row by writing its title into tv_title; a null holder
 * binds nothing.
 */
package com.dorromex.dongdongshop.ui.mine.help

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R

class HelpAdapter : BaseQuickAdapter<HelpBean, BaseViewHolder>(R.layout.item_mine_help) {
    override fun convert(helper: BaseViewHolder?, item: HelpBean?) {
        helper?.setText(R.id.tv_title, item?.title)
    }
}
