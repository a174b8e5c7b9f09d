/*
 * Base screen that sets the layout, status bar style and keyboard handling for each activity and
 * hands setup to subclasses. onCreate runs layoutId, initView, optional EventBus registration,
 * then initData, in that order. useEventBus is asked again in onDestroy to unregister, so it must
 * return the same value both times. A touch down outside the focused EditText hides the soft
 * keyboard.
 */
package com.dorromex.dongdongshop.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import org.greenrobot.eventbus.EventBus

abstract class BaseKActivity : AppCompatActivity() {
    private lateinit var inputMethodManager:InputMethodManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // Fetched before initView so subclasses can call showSoftKeyboard from it.
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        initView()
        // Registration comes before initData, so sticky events already posted reach subscribers
        // before data loading starts.
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }
        initData()
        // When this returns true, content draws under the status bar with light text. Otherwise
        // the bar is white with dark text, the layout fits system windows, and the keyboard
        // resizes the window.
        if (useImmersionBar()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(false, 0.2f)
                    .init()
        } else {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(true, 0.2f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                    .keyboardEnable(true)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    .init()
        }
    }




    fun showToast(msg: String) {
        ToastUtils.showShort(msg)
    }

    private fun hideSoftKeyboard(view: View) {
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }


    protected fun showSoftKeyboard(view: View) {
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val view = currentFocus
                // Example: focus is in an EditText spanning x 0..300 and y 100..160 in window
                // coordinates. A tap at (150, 400) falls outside it, so the keyboard hides, and
                // the event still goes to super.
                if (isShouldHideKeyboard(view, ev))
                    hideSoftKeyboard(view)
                return super.dispatchTouchEvent(ev)
            }
        }
        // Other events take the same window-then-onTouchEvent path as the default Activity
        // dispatch.
        if (this.window.superDispatchTouchEvent(ev))
            return true
        return onTouchEvent(ev)
    }

    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val top = location[1]
            val bottom = top + v.height
            val right = location[0] + v.width
            // Edges are exclusive, so a tap exactly on the field's border counts as outside.
            return !(event.x > location[0] && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    abstract fun layoutId(): Int

    open fun useEventBus(): Boolean {
        return false
    }

    open fun useImmersionBar(): Boolean {
        return false
    }

    abstract fun initView()

    abstract fun initData()

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }
}
