package com.dorromex.dongdongshop.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.main.MainActivity

/**
 * One button of MainActivity's bottom bar: an icon over a title. A tap asks MainActivity to show
 * the page of this button's index, which may refuse when login is needed.
 */
class NativeTabButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val mImage = ImageView(context)
    private val mTitle = TextView(context)
    private var mIndex = 0
    private var mSelectedImg: Drawable? = null
    private var mUnselectedImg: Drawable? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val iconSize = (22 * resources.displayMetrics.density).toInt()
        addView(mImage, LayoutParams(iconSize, iconSize))
        mTitle.textSize = 11f
        addView(mTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setSelectedButton(false)
        setOnClickListener {
            (context as? MainActivity)?.setFragmentShow(mIndex)
        }
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    fun setIndex(index: Int) {
        mIndex = index
    }

    fun setSelectedImage(drawable: Drawable?) {
        mSelectedImg = drawable
    }

    fun setUnselectedImage(drawable: Drawable?) {
        mUnselectedImg = drawable
        if (!isSelected) {
            mImage.setImageDrawable(drawable)
        }
    }

    /**
     * The selected button shows its selected icon and the main colour; the others grey.
     */
    fun setSelectedButton(selected: Boolean) {
        isSelected = selected
        mImage.setImageDrawable(if (selected) mSelectedImg else mUnselectedImg)
        mTitle.setTextColor(ContextCompat.getColor(context, if (selected) R.color.color_main else R.color.color_99))
    }
}
