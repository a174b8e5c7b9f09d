/*
 * Binds each DetailAddressBean to an item_address_detail row, putting its name into tv_name and
 * its address into tv_content through chained setText calls.
 */
package com.dorromex.dongdongshop.ui.mine.myaddress

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R

class DetailAddressAdapter : BaseQuickAdapter<DetailAddressBean, BaseViewHolder>(R.layout.item_address_detail) {

    override fun convert(helper: BaseViewHolder?, item: DetailAddressBean?) {
        helper?.setText(R.id.tv_name, item?.name)?.setText(R.id.tv_content, item?.address)
    }
}
