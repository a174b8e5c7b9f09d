/*
 * Binds one MassageBean into the item layout. The title and addTime go into two text views, and
 * the type chooses both an icon and a fixed label. Types 3, 4, 5, 8, 9 and 10 get the
 * notice_sign_shetuan icon, and every other type gets notice_sign_xitong. Types 1 to 10 each map
 * to their own label.
 */
package com.dorromex.dongdongshop.ui.mine.massage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R

class MassageAdapter : BaseQuickAdapter<MassageBean, BaseViewHolder>(R.layout.item_home_massage) {
    override fun convert(helper: BaseViewHolder?, item: MassageBean?) {
        // With a null helper nothing is bound. With a null item the texts are set to null.
        helper?.setText(R.id.tv_title, item?.title)?.setText(R.id.tv_time, item?.addTime)


        // For example, type "8" matches here for the icon and matches the label branch that sets
        // its own text.
        if (item?.type == "3" || item?.type == "4" || item?.type == "5" ||
                item?.type == "8" || item?.type == "9" || item?.type == "10") {
            helper?.setImageResource(R.id.iv_image, R.mipmap.notice_sign_shetuan)
        } else {
            helper?.setImageResource(R.id.iv_image, R.mipmap.notice_sign_xitong)
        }

        // A type outside 1 to 10 matches no branch, so no label is set.
        if (item?.type == "1") {
            helper?.setText(R.id.tv_text, "站内消息")
        } else if (item?.type == "2") {
            helper?.setText(R.id.tv_text, "拼团下单")
        } else if (item?.type == "3") {
            helper?.setText(R.id.tv_text, "申请社团")
        } else if (item?.type == "4") {
            helper?.setText(R.id.tv_text, "同意入团")
        } else if (item?.type == "5") {
            helper?.setText(R.id.tv_text, "团长转让")
        } else if (item?.type == "6") {
            helper?.setText(R.id.tv_text, "拼团成功")
        } else if (item?.type == "7") {
            helper?.setText(R.id.tv_text, "发货")
        } else if (item?.type == "8") {
            helper?.setText(R.id.tv_text, "拒绝入团")
        } else if (item?.type == "9") {
            helper?.setText(R.id.tv_text, "踢出社团")
        } else if (item?.type == "10") {
            helper?.setText(R.id.tv_text, "退出社团")
        }
    }
}
