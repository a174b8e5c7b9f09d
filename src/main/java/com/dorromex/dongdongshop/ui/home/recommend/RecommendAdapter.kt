/*
 * Binds each SearchResultBean to an item_home_recommend row through BaseQuickAdapter, which calls
 * convert for every row it shows, including recycled ones. The name gets plain text, the price
 * gets a "¥" prefix and strike-through, and the thumbnail image goes to ImageLoader. Two tag
 * layouts are shown or hidden from string flags.
 */
package com.dorromex.dongdongshop.ui.home.recommend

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

class RecommendAdapter : BaseQuickAdapter<SearchResultBean, BaseViewHolder>(R.layout.item_home_recommend) {


    override fun convert(helper: BaseViewHolder?, item: SearchResultBean?) {
        helper?.setText(R.id.tv_name, item?.name)
                ?.setText(R.id.tv_price, "¥${item?.price}")
                ?.setText(R.id.tv_bulk, item?.mprice)
        helper?.getView<TextView>(R.id.tv_price)?.apply {
            // Runs on every bind, so recycled rows always get the strike-through; it is added to
            // the flags already set.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        ImageLoader.loadImageBgLogo(mContext, helper?.getView<ImageView>(R.id.iv_image), item?.thumb)
        // Clicks on btn_assemble go to the adapter's item-child click listener, so the screen
        // handles them with the row position rather than the row doing it.
        helper?.addOnClickListener(R.id.btn_assemble)

        // Only the exact string "1" shows the tag; any other value, including null, hides it, and
        // setting GONE explicitly stops recycled rows from keeping an earlier VISIBLE.
        when (item?.isHot) {
            "1" -> {
                helper?.getView<LinearLayout>(R.id.ll_tag1)?.visibility = View.VISIBLE
            }
            else -> {
                helper?.getView<LinearLayout>(R.id.ll_tag1)?.visibility = View.GONE
            }
        }
        // Defaulting to "" acts the same as the isHot check, because null never matches "1".
        when (item?.isNew ?: "") {
            "1" -> {
                helper?.getView<LinearLayout>(R.id.ll_tag2)?.visibility = View.VISIBLE
            }
            else -> {
                helper?.getView<LinearLayout>(R.id.ll_tag2)?.visibility = View.GONE
            }
        }
    }
}
