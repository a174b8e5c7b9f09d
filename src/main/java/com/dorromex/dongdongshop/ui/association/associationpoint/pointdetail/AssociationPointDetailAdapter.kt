/*
 * Binds each points record to a list row, showing its remark, its time and a signed points amount
 * whose sign and color depend on the record type.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint.pointdetail

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R

class AssociationPointDetailAdapter:BaseQuickAdapter<PointDetailBean,BaseViewHolder>(R.layout.item_association_point_detail) {
    override fun convert(helper: BaseViewHolder?, item: PointDetailBean?) {
        helper?.setText(R.id.tv_item_association_income_detail_content,item?.remark)?.setText(R.id.tv_item_association_income_detail_time,item?.addTime)

        // Only type "in" gets a plus sign and color_main; any other type, including an empty type
        // or a null item, gets a minus sign and color_66.
        if (item?.type.equals("in")) {
            helper?.setText(R.id.tv_item_association_income_detail_money,"+"+item?.points+"积分")?.setTextColor(R.id.tv_item_association_income_detail_money, ContextCompat.getColor(mContext, R.color.color_main))

        } else {
            helper?.setText(R.id.tv_item_association_income_detail_money,"-"+item?.points+"积分")?.setTextColor(R.id.tv_item_association_income_detail_money, ContextCompat.getColor(mContext, R.color.color_66))
        }
    }
}
