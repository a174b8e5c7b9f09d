/*
 * Binds one ChildBean row of item_er_sort, showing its name and marking the selected entry with
 * the v_line underline, a highlight colour and bold text.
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
 * Rows come from the list passed to setNewData, which the activity fills from categoryBeanList.
 */
class ErSortAdapter : BaseQuickAdapter<ChildBean, BaseViewHolder>(R.layout.item_er_sort) {
    override fun convert(helper: BaseViewHolder, item: ChildBean) {
        val tv_text = helper.getView<TextView>(R.id.tv_text)
        tv_text.text = item.name
        val v_line = helper.getView<View>(R.id.v_line)
        // Both branches set every property because recycled holders would otherwise keep the
        // previous row's style.
        if (item.isSelected) {
            v_line.visibility = View.VISIBLE
            tv_text.setTextColor(Color.parseColor("#E0BF86"))
            tv_text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            v_line.visibility = View.INVISIBLE
            tv_text.setTextColor(Color.parseColor("#333333"))
            tv_text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
