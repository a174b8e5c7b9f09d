/*
 * Binds each AssTabCenterBean into an item_ass_store_center row, with nickname and addTime as text
 * and goodsImage loaded into iv_logo through ImageLoader. The safe calls skip binding when the
 * holder or item is null.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstabcenter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class AssTabCenterAdapter : BaseQuickAdapter<AssTabCenterBean, BaseViewHolder>(R.layout.item_ass_store_center) {
    override fun convert(helper: BaseViewHolder?, item: AssTabCenterBean?) {
        helper?.setText(R.id.tv_name, item?.nickname)?.setText(R.id.tv_date, item?.addTime)
        ImageLoader.loadImageBgLogo(mContext, helper?.getView<ImageView>(R.id.iv_logo), item?.goodsImage)
    }
}
