/*
 * Blocks both touch entry points while isScroll is false, so the pager neither intercepts nor
 * handles drags.
 */
package com.dorromex.dongdongshop.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A ViewPager whose swiping can be switched off; setCurrentItem still changes the page.
 */
class ScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var isScroll = true

    fun setScroll(scroll: Boolean) {
        isScroll = scroll
    }

    /**
     * Short-circuits before super, so with swiping off the children still receive every touch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isScroll && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return isScroll && super.onTouchEvent(ev)
    }
}
