/*
 * Renders saved addresses into item_my_address rows with name, phone and location text, a
 * default-address badge, and, in selection mode, a check mark on the row matching defaultId. Child
 * views are only registered for clicks, so the screen that sets the child click listener decides
 * what each one does.
 */
package com.dorromex.dongdongshop.ui.mine.myaddress

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import org.jetbrains.anko.textColor

/**
 * type=0  普通列表
 * 其他 type  选择地址，defaultId 对应的地址显示为选中
 */
class MyAddressAdapter(val type: Int, private val defaultId:String) : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_my_address) {


    override fun convert(helper: BaseViewHolder?, item: AddressBean?) {
        // The content line joins area and address with one space; area "A" and address "12 Road"
        // give "A 12 Road".
        helper?.setText(R.id.tv_name, item?.name)?.setText(R.id.tv_phone, item?.mobile)?.setText(R.id.tv_content, item?.area + " " + item?.address)

        // Edit, top and default taps reach the child click listener, told apart by view id.
        helper?.addOnClickListener(R.id.tv_edit)
        helper?.addOnClickListener(R.id.tv_top)
        helper?.addOnClickListener(R.id.view_default)
        val ivDefault = helper?.getView<ImageView>(R.id.iv_default_img)
        val tvDefault = helper?.getView<TextView>(R.id.tv_default)
        // Only the exact string "1" counts as default. Any other value shows the unselected icon
        // and the grey "set as default" prompt.
        if (item?.isDefault == "1") {
            ivDefault?.setImageResource(R.mipmap.dizhi_xuanze_s)
            tvDefault?.text = "已设为默认"
            tvDefault?.textColor = ContextCompat.getColor(mContext, R.color.color_main)
        } else {
            ivDefault?.setImageResource(R.mipmap.dizhi_xuanze_n)
            tvDefault?.text = "设为默认"
            tvDefault?.textColor = ContextCompat.getColor(mContext, R.color.color_99)
        }

        // The close view is shown and registered on every row, whatever the type.
        helper?.setVisible(R.id.view_close, true)
        helper?.addOnClickListener(R.id.view_close)

        // Rows are recycled, so each branch sets the check mark's visibility explicitly. Otherwise
        // a reused row could keep a stale mark.
        if (type == 0) {
            helper?.setVisible(R.id.tv_checked, false)
        } else {
            if (defaultId == item?.id) {
                helper?.setVisible(R.id.tv_checked, true)
            } else {
                helper?.setVisible(R.id.tv_checked, false)
            }
        }

    }
}
