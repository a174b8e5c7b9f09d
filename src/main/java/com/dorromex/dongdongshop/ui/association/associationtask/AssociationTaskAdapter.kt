/*
 * Binds each task row: it sets the name and description, picks the button label from type and the
 * icon from id. It also registers the ll_go button as a child click target so that the activity's
 * item-child listener receives taps on it.
 */
package com.dorromex.dongdongshop.ui.association.associationtask

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R

class AssociationTaskAdapter : BaseQuickAdapter<AssociationTaskBean, BaseViewHolder>(R.layout.item_association_task) {
    override fun convert(helper: BaseViewHolder?, item: AssociationTaskBean?) {
        // addOnClickListener is what routes ll_go taps to setOnItemChildClickListener in the
        // activity.
        helper?.setText(R.id.tv_name, item?.taskName)?.setText(R.id.tv_dscr, item?.taskDesc)?.addOnClickListener(R.id.ll_go)

        // Only "1" counts as done; null, an empty string or any other value shows "去完成".
        if (item?.type == "1") {
            helper?.setText(R.id.tv_go, "已完成")
        } else {
            helper?.setText(R.id.tv_go, "去完成")
        }

        // Ids outside "1" to "4" get no setImageResource call for img_avatar.
        if (item?.id == "1") {
            helper?.setImageResource(R.id.img_avatar, R.mipmap.shetuan_renwu_qiandao)
        } else if (item?.id == "2") {
            helper?.setImageResource(R.id.img_avatar, R.mipmap.shetuan_renwu_juanzeng)
        } else if (item?.id == "3") {
            helper?.setImageResource(R.id.img_avatar, R.mipmap.shetuan_renwu_yaoqing)
        } else if (item?.id == "4") {
            helper?.setImageResource(R.id.img_avatar, R.mipmap.shetuan_renwu_renwu)
        }
    }

}
