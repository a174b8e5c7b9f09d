/*
 * Binds ChildBean rows for item_er_sort2 with the same selected and unselected styling rules as
 * ErSortAdapter, but uses the highlight colour string that ErSortActivity applies to its selected
 * tabs.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify.ersort

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.classify.twoclassify.ChildBean

/**
 * <pre>
 *     @desc  : 二级分类2级列表数据适配
 * </pre>
 */
class ErSortAdapter2 : BaseQuickAdapter<ChildBean, BaseViewHolder>(R.layout.item_er_sort2) {
    /**
     * The name is set before styling, and only isSelected decides which style a row gets.
     */
    override fun convert(helper: BaseViewHolder, item: ChildBean) {
        val tv_text = helper.getView<TextView>(R.id.tv_text)
        val v_line = helper.getView<View>(R.id.v_line)
        tv_text.text = item.name
        // Every branch resets visibility, colour and weight, so a reused holder never keeps a
        // stale highlight.
        if (item.isSelected) {
            v_line.visibility = View.VISIBLE
            tv_text.setTextColor(Color.parseColor("#D43934"))
            tv_text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            v_line.visibility = View.INVISIBLE
            tv_text.setTextColor(Color.parseColor("#333333"))
            tv_text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
