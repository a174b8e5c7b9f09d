/*
 * Shows one club member per row of item_make_over, with the nickname as text and the avatar loaded
 * by ImageLoader.loadHead. The activity supplies the rows.
 */
package com.dorromex.dongdongshop.ui.association.associationdetail.makeover

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.association.AssociationBean
import com.dorromex.dongdongshop.util.ImageLoader

class MakeOverAdapter : BaseQuickAdapter<AssociationBean.MemberBean, BaseViewHolder>(R.layout.item_make_over) {
    override fun convert(helper: BaseViewHolder?, item: AssociationBean.MemberBean?) {
        helper?.setText(R.id.tv_nickname, item?.nickname)
        // A null holder or item passes null values on to the loader.
        ImageLoader.loadHead(mContext, helper?.getView<ImageView>(R.id.img_avatar), item?.avatar)
    }
}
