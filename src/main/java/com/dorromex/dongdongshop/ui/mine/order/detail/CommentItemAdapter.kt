/*
 * Binds each order item row to its thumbnail, name and one action label whose text, colours and
 * clickability depend on the adapter's type and a flag on the item. Type 0 shows review state from
 * isComment, and any other type shows after-sales state from is_refund. A flag equal to "0" styles
 * the label as an active button and registers tv_comment as a child click target, so the host's
 * child-click listener receives the tap. Every other value, null included, shows the greyed "done"
 * style on a white background.
 */
package com.dorromex.dongdongshop.ui.mine.order.detail

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.mine.order.OrderItem
import com.dorromex.dongdongshop.util.ImageLoader

class CommentItemAdapter :BaseQuickAdapter<OrderItem,BaseViewHolder>(R.layout.item_comment_goods){
    /**
     * Mode switch read on every bind: 0 means review, any other value means after-sales; the host
     * must set it before data is bound.
     */
    var type=0
    override fun convert(helper: BaseViewHolder?, item: OrderItem?) {
        val ivGoods=helper?.getView<ImageView>(R.id.iv_goods)
        ImageLoader.loadImage(mContext,ivGoods,item?.thumb)
        helper?.setText(R.id.tv_goods_name,item?.name)
        val tvComment=helper?.getView<TextView>(R.id.tv_comment)
        if(type==0){
            // String comparison, so a null item or a null flag is not "0" and falls into the done
            // branch.
            if(item?.isComment=="0"){
                helper?.addOnClickListener(R.id.tv_comment)
                tvComment?.text="评价"
                tvComment?.setBackgroundResource(R.drawable.bg_ring_color_main_5)
                tvComment?.setTextColor(mContext.resources.getColor(R.color.color_main))
            }else{
                tvComment?.text="已评价"
                tvComment?.setBackgroundColor(mContext.resources.getColor(R.color.white))
                tvComment?.setTextColor(mContext.resources.getColor(R.color.color_696872))
            }
        }else{
            if(item?.is_refund=="0"){
                helper?.addOnClickListener(R.id.tv_comment)
                tvComment?.text="申请售后"
                tvComment?.setBackgroundResource(R.drawable.bg_ring_color_main_5)
                tvComment?.setTextColor(mContext.resources.getColor(R.color.color_main))
            }else{
                tvComment?.text="售后中"
                tvComment?.setBackgroundColor(mContext.resources.getColor(R.color.white))
                tvComment?.setTextColor(mContext.resources.getColor(R.color.color_696872))
            }
        }

    }
}
