/*
 * Binds each CouponBean to a coupon row: threshold text built from norm, plus the amount. It then
 * styles the tv_use button and the background image by the adapter's fixed type, so every row in
 * one list looks the same. The fragment's click handling depends on tv_use being registered here.
 */
package com.dorromex.dongdongshop.ui.mine.mycoupon

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import org.jetbrains.anko.textColor
import java.text.SimpleDateFormat

class MyCouponAdapter(val type: Int) : BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.item_my_coupon) {
    override fun convert(helper: BaseViewHolder?, item: CouponBean?) {
        val sdf = SimpleDateFormat("yyyy.MM.dd")
        helper?.setText(R.id.tv_explain, "满" + item!!.norm + "元可用")
                ?.setText(R.id.tv_money, item!!.amount)

        val tv = helper?.getView<TextView>(R.id.tv_use)

        // Registers tv_use as a child view, so its taps reach the fragment's
        // OnItemChildClickListener with the row position.
        helper?.addOnClickListener(R.id.tv_use)

        when (type) {
            //未使用
            1 -> {
                helper?.setImageResource(R.id.iv_bg, R.mipmap.youhuiquan_s)
                tv?.text = "立即使用"
                tv?.textColor = ContextCompat.getColor(mContext, R.color.color_main)
                tv?.background = ContextCompat.getDrawable(mContext, R.drawable.bg_ring_color_main_30)
            }
        //已使用
            2 -> {
                helper?.setImageResource(R.id.iv_bg, R.mipmap.youhuiquan_s)
                tv?.text = "已使用"
                tv?.textColor = ContextCompat.getColor(mContext, R.color.color_99)
                tv?.background = ContextCompat.getDrawable(mContext, R.drawable.bg_ring_white_30)
            }
        //已过期
            3 -> {
                // Expired rows share type 2's button colour and ring, differing only in this
                // background image and the label text.
                helper?.setImageResource(R.id.iv_bg, R.mipmap.youhuiquan_n)
                tv?.text = "已过期"
                tv?.textColor = ContextCompat.getColor(mContext, R.color.color_99)
                tv?.background = ContextCompat.getDrawable(mContext, R.drawable.bg_ring_white_30)
            }
        }

    }


}
