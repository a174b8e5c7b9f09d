/*
 * Binds each search result into one grid cell, filling the title, both prices and the thumbnail.
 * The "now" text view gets the strike-through flag OR-ed into its paint. Because each price is
 * joined to "¥" as a string, a null item shows "¥null".
 */
package com.dorromex.dongdongshop.ui.home.search.result

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class SearchResultAdapter :
    BaseQuickAdapter<SearchResultBean, BaseViewHolder>(R.layout.item_home_search_result) {
    override fun convert(helper: BaseViewHolder?, item: SearchResultBean?) {
        helper?.setText(R.id.item_home_search_result_title, item?.name)
            ?.setText(R.id.item_home_search_result_now, "¥" + item?.price)
            ?.setText(R.id.item_home_search_result_old, "¥" + item?.mprice)
        helper?.getView<TextView>(R.id.item_home_search_result_now)?.paint?.let {
            it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        ImageLoader.loadImageBgLogo(
            mContext,
            helper?.getView<ImageView>(R.id.item_home_search_result_image),
            item?.thumb
        )
        // This registers btn_assemble so that a tap on it reaches the activity's child-click
        // listener.
        helper?.addOnClickListener(R.id.btn_assemble)
    }
}
