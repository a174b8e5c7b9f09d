/*
 * Shows a row of participant avatars for an order. Only the first position shows its tag. Entries
 * with type 1 get a fixed placeholder image, and all others, a null item included, load their
 * avatar through ImageLoader.
 */
package com.dorromex.dongdongshop.ui.mine.order.detail

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class OrderDetailAdapter :BaseQuickAdapter<OrderDetailBean.ChildUids,BaseViewHolder>(R.layout.item_order_detail){
    override fun convert(helper: BaseViewHolder?, item: OrderDetailBean.ChildUids?) {
        // The hide branch is needed because recycled holders can still show the tag from an
        // earlier first row.
        if(helper!=null&&helper.adapterPosition==0){
            helper.setVisible(R.id.tv_tag,true)
        }else{
            helper?.setVisible(R.id.tv_tag,false)
        }
        if(item!=null&&item.type==1){
            helper?.setImageResource(R.id.img_head,R.mipmap.order_null_people)
        }else{
            ImageLoader.loadHead(mContext,helper?.getView<ImageView>(R.id.img_head),item?.avatar)
        }

    }
}
