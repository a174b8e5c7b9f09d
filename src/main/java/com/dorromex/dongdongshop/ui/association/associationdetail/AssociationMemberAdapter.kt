/*
 * Binds each AssociationBean.MemberBean to an item_association_members row. The nickname is set as
 * text and the avatar is loaded through ImageLoader.loadHead. A role label is chosen from
 * isMember, with its own text and colour for each case.
 */
package com.dorromex.dongdongshop.ui.association.associationdetail

import android.support.v4.content.ContextCompat
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.association.AssociationBean
import com.dorromex.dongdongshop.util.ImageLoader

class AssociationMemberAdapter : BaseQuickAdapter<AssociationBean.MemberBean, BaseViewHolder>(R.layout.item_association_members) {
    override fun convert(helper: BaseViewHolder?, item: AssociationBean.MemberBean?) {
        helper?.setText(R.id.tv_nickname,item?.nickname)
        ImageLoader.loadHead(mContext, helper?.getView<ImageView>(R.id.img_avatar), item?.avatar)
        // The item is forced non-null here. true shows 成员 in color_66, and false shows 团长 in
        // color_main, so every non-member row gets the second label.
        item!!.isMember.let {
            if (it) {
                helper?.setText(R.id.tv_levelname, "成员")
                helper?.setTextColor(R.id.tv_levelname, ContextCompat.getColor(mContext, R.color.color_66))
            } else {
                helper?.setText(R.id.tv_levelname, "团长")
                helper?.setTextColor(R.id.tv_levelname, ContextCompat.getColor(mContext, R.color.color_main))
            }
        }
    }
}
