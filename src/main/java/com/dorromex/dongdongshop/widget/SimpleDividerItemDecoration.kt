/*
 * Reserves the gap in getItemOffsets and paints it in onDraw. Both use one rule, adapter position
 * below itemCount - 1, so the paint and the gap line up.
 */
package com.dorromex.dongdongshop.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dorromex.dongdongshop.R

/**
 * A gap of dividerHeight pixels in the page grey under every row but the last.
 */
class SimpleDividerItemDecoration(context: Context?, private val dividerHeight: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint()

    init {
        // context!! throws if the caller passes null.
        paint.color = ContextCompat.getColor(context!!, R.color.color_f7)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With no adapter, count is 0, so count - 1 is -1 and no position qualifies; with 5 items,
        // positions 0 to 3 get the gap.
        val count = parent.adapter?.itemCount ?: 0
        outRect.bottom = if (position < count - 1) dividerHeight else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) < count - 1) {
                // The rect starts at the child's bottom, inside the gap that getItemOffsets
                // reserved below it.
                val top = child.bottom.toFloat()
                c.drawRect(left, top, right, top + dividerHeight, paint)
            }
        }
    }
}
