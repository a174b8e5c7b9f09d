/*
 * Binds each AreaBean to an item_address_area row, writing only its title into tv_title; a null
 * item leaves the title empty.
 */
package com.dorromex.dongdongshop.ui.mine.myaddress

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R

class AddressAreaAdapter : BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.item_address_area) {

    override fun convert(helper: BaseViewHolder?, item: AreaBean?) {
        helper?.setText(R.id.tv_title, item?.title)
    }
}
