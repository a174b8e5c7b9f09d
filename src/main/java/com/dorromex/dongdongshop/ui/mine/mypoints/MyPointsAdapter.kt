/*
 * Binds one balance log row: memo, time and a signed, coloured amount. Entries of type "in" get a
 * "+" prefix and color_main. All others get "-" and color_33.
 */
package com.dorromex.dongdongshop.ui.mine.mypoints

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R

class MyPointsAdapter : BaseQuickAdapter<MyPointsBean.ScoreLog, BaseViewHolder>(R.layout.item_my_point){
    override fun convert(helper: BaseViewHolder?, item: MyPointsBean.ScoreLog?) {
        val iconView: ImageView? = helper?.getView(R.id.iv_type)
        helper?.setText(R.id.tv_type,item?.memo)
            ?.setText(R.id.tv_time,item?.createTime)
        // Any type other than "in", including a null item or null type, falls to the outgoing
        // branch.
        if(item?.type=="in"){
            // For "in" entries the icon is hidden only when withdraw_type is "1".
            if(item.withdraw_type=="1"){
                iconView?.visibility=View.GONE
            }else{
                iconView?.visibility=View.VISIBLE
            }
            helper?.setText(R.id.tv_count,"+"+item?.amount)
            helper?.setTextColor(R.id.tv_count,ContextCompat.getColor(mContext,R.color.color_main))
        }else{
            // Views are recycled, so each branch sets the icon's visibility explicitly.
            iconView?.visibility=View.GONE
            helper?.setText(R.id.tv_count,"-"+item?.amount)
            helper?.setTextColor(R.id.tv_count,ContextCompat.getColor(mContext,R.color.color_33))
        }
    }
}
