/*
 * Binds bill records of type BaseBean to the item_bill row layout through BaseQuickAdapter.
 * BillActivity fills it with setNewData and notifyDataSetChanged.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.bill

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseBean

/**
 *@描述 账单记录
 */
class BillAdapter(data: ArrayList<BaseBean>) : BaseQuickAdapter<BaseBean,BaseViewHolder>(R.layout.item_bill){

    override fun convert(helper: BaseViewHolder?, item: BaseBean?) {

    }
}
