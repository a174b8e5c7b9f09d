/*
 * Binds each SearchResultBean to an item_home_recommend row in the product list: title, price with
 * a ¥ prefix, old price, thumbnail and two tag badges. The btn_assemble click is registered as a
 * child click, which the activity's child-click listener handles.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.dorromex.dongdongshop.util.ImageLoader

class TwoClassityAdapter : BaseQuickAdapter<SearchResultBean,BaseViewHolder>(R.layout.item_home_recommend) {
    override fun convert(helper: BaseViewHolder?, item: SearchResultBean?) {
        helper?.setText(R.id.tv_title,item?.name)?.setText(R.id.tv_price,"¥"+item?.price)?.setText(R.id.tv_old_price,item?.mprice)
        // OR-ing the flag keeps the other paint flags and changes nothing when a recycled row is
        // bound again.
        helper?.getView<TextView>(R.id.tv_price)?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        ImageLoader.loadImageBgLogo(mContext,helper?.getView<ImageView>(R.id.iv_img),item?.thumb)
        helper?.addOnClickListener(R.id.btn_assemble)

        // Both branches set visibility because recycled rows would otherwise keep an earlier
        // item's badge; only the exact string "1" shows a badge.
        if (item?.isHot == "1"){
            helper?.getView<LinearLayout>(R.id.ll_tag1)?.visibility = View.VISIBLE
        }else{
            helper?.getView<LinearLayout>(R.id.ll_tag1)?.visibility = View.GONE
        }

        if (item?.isNew == "1"){
            helper?.getView<LinearLayout>(R.id.ll_tag2)?.visibility = View.VISIBLE
        }else{
            helper?.getView<LinearLayout>(R.id.ll_tag2)?.visibility = View.GONE
        }
    }
}
