/*
 * Lazy-loading fragment base: loadData runs only once the view exists and the fragment is visible,
 * and its flag is true on the first such call only. Three paths can trigger it: view creation,
 * setUserVisibleHint(true) from a pager, and onHiddenChanged(false) from show/hide transactions.
 * processLogic runs on every view creation, before any load. The presenter is detached in
 * onDestroy, and the EventBus subscription lasts from view creation to onDestroyView.
 */
package com.dorromex.dongdongshop.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * Fragment懒加载基类
 */
abstract class BaseLazyFragment<P : BasePresenter<*>> : Fragment() {
    protected val TAG = this.javaClass.simpleName
    /**
     * Kept across onDestroyView, so a fragment coming back from the back stack reuses the same
     * view instead of inflating it again.
     */
    protected var rootView: View? = null


    protected var isFirst = true
    protected lateinit var  mContext:Context
    /**
     * Fragment的View加载完毕的标记
     */
    protected var isPrepared = false

    /**
     * Fragment当前状态是否可见
     */
    protected var isVisble = false

    abstract fun getLayoutRes(): Int
    abstract fun getMPresenter(): P?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            // Inflated with no parent, so layout params on the layout's root element are not
            // applied.
            rootView = inflater.inflate(getLayoutRes(), null)
        }
        mContext = activity as Context
        // Marks the view ready. setUserVisibleHint can arrive before this; onVisible then returns
        // early and leaves the load to initView.
        isPrepared = true

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun initView() {
        processLogic()
        // Example in a ViewPager: an off-screen neighbour is created with userVisibleHint false,
        // so only processLogic runs. When the user swipes to it, setUserVisibleHint(true) calls
        // loadData(true), and later visits call loadData(false).
        if (isPrepared && userVisibleHint) {
            loadData(isFirst)
            if (isFirst) {
                isFirst = false
            }
        }
        if (useImmersionBar()) {
            ImmersionBar.with(this)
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

        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        // Registered unconditionally, so every subclass needs at least one @Subscribe method;
        // EventBus throws on register otherwise. The matching unregister is in onDestroyView, as
        // a kept fragment builds its view again.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // getMPresenter may return null for fragments without a presenter.
        val mPresenter = getMPresenter()
        if (mPresenter != null) {
            mPresenter.detachView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    open fun useImmersionBar(): Boolean {
        return false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onVisible()
        } else {
            onInVisible()
        }
    }

    protected fun onVisible() {
        if (!isPrepared || !userVisibleHint) {
            return
        }
        loadData(isFirst)
        if (isFirst) {
            isFirst = false
        }
    }

    protected fun onInVisible() {

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (!isPrepared || !userVisibleHint) {
                return
            }
            loadData(isFirst)
            if (isFirst) {
                isFirst = false
            }
        }
    }

    protected abstract fun processLogic()

    abstract fun loadData(isFirst: Boolean)

    protected fun showToast(msg: String) {
        ToastUtils.showShort(msg)
    }


}
