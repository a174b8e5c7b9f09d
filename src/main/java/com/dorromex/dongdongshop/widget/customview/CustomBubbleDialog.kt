package com.dorromex.dongdongshop.widget.customview

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.widget.TextView
import com.dorromex.dongdongshop.R
import com.xujiaji.happybubble.BubbleDialog

/**
 * A one-button bubble beside a list row. type 0 is the favourites list ("取消收藏"), 1 the
 * browsing history ("删除"); a tap hands the button's text to the listener.
 */
class CustomBubbleDialog(context: Context, type: Int) : BubbleDialog(context) {
    private var listener: OnClickCustomButtonListener? = null

    init {
        val text = if (type == 0) "取消收藏" else "删除"
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val button = TextView(context)
        button.text = text
        button.gravity = Gravity.CENTER
        button.setPadding(padding * 2, padding, padding * 2, padding)
        button.setTextColor(ContextCompat.getColor(context, R.color.white))
        button.setBackgroundColor(ContextCompat.getColor(context, R.color.color_33))
        button.setOnClickListener { listener?.onClick(text) }
        setContentView(button)
    }

    fun setClickListener(listener: OnClickCustomButtonListener) {
        this.listener = listener
    }

    fun interface OnClickCustomButtonListener {
        fun onClick(str: String)
    }
}
