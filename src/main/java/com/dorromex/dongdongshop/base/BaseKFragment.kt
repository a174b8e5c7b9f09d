package com.dorromex.dongdongshop.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.greenrobot.eventbus.EventBus

abstract class BaseKFragment : Fragment() {
    /**
     * 视图是否加载完毕
     */
    private var isViewPrepare = false
    /**
     * 数据是否加载过了
     */
    private var hasLoadData = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
        // The views exist from here, so initView can use them; subscribers are registered before
        // the first load, as in BaseKActivity.
        initView()
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }
        if (isUseLazyLoad()) {
            lazyLoadDataIfPrepared()
        } else {
            lazyLoad()
            hasLoadData = true
        }
    }

    /**
     * A ViewPager calls this when the page changes. With lazy loading on, lazyLoad waits for the
     * first time the page is both shown and has its view.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    private fun lazyLoadDataIfPrepared() {
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            lazyLoad()
            hasLoadData = true
        }
    }

    /**
     * A pager may drop the view and build it again later; the new view registers and loads anew.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        isViewPrepare = false
        hasLoadData = false
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    /**
     * 懒加载: the first load of the page's data.
     */
    abstract fun lazyLoad()

    open fun useEventBus(): Boolean {
        return false
    }

    /**
     * false loads right after initView; true waits until the page is first shown.
     */
    open fun isUseLazyLoad(): Boolean {
        return false
    }
}
