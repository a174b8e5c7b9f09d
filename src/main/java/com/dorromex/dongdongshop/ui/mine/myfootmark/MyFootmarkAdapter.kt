/*
 * Fills each row of the history list from a FootmarkBean with its image, name and price. It also
 * registers the delete button so taps reach the activity's child-click listener.
 */
package com.dorromex.dongdongshop.ui.mine.myfootmark

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class MyFootmarkAdapter : BaseQuickAdapter<FootmarkBean, BaseViewHolder>(R.layout.item_my_footmark) {

    override fun convert(helper: BaseViewHolder?, item: FootmarkBean?) {
        // Without this registration, OnItemChildClickListener never fires for tv_delete.
        helper?.addOnClickListener(R.id.tv_delete)
        var iv_logo: ImageView? = helper?.getView(R.id.iv_logo)
        ImageLoader.loadImageBgLogo(mContext, iv_logo, item?.thumb)
        helper?.setText(R.id.tv_name, item?.name)
        helper?.setText(R.id.tv_price, item?.price)
    }
}
