/*
 * Shows the brand-special list. initData loads it once and pull-to-refresh reloads it. The
 * presenter answers through getDataListSuccess or getDataListError, and both stop the refresh
 * spinner. Tapping an item opens the detail screen with that item's id under "brand_id". The
 * presenter is attached in initView and detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.mine.special

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.mine.special.detail.SpecialDetailActivity
import kotlinx.android.synthetic.main.activity_special.*

import org.jetbrains.anko.startActivity

/**
 * 品牌专场列表界面
 */
class SpecialActivity : BaseKActivity(), SpecialContract.View {
    /**
     * Assigned in initView, which must run before any list result arrives.
     */
    private lateinit var adapter: SpecialAdapter

    override fun layoutId(): Int = R.layout.activity_special

    private val mPresenter: SpecialPresenter by lazy { SpecialPresenter(this) }

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "品牌专场"
        refresh_layout.setOnRefreshListener {
            mPresenter.getDataList()
        }
        adapter = SpecialAdapter()
        // The lambda's adapter parameter shadows the field, and its items are SpecialBean.
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as SpecialBean
            startActivity<SpecialDetailActivity>("brand_id" to bean.id)
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
    }

    override fun initData() {
        mPresenter.getDataList()
    }

    override fun getDataListError() {
        refresh_layout.finishRefresh()
    }

    /**
     * setNewData replaces the whole list. An empty list shows the empty layout, and any items hide
     * it.
     */
    override fun getDataListSuccess(list: List<SpecialBean>) {
        adapter.setNewData(list)
        refresh_layout.finishRefresh()
        if (list.isNotEmpty()) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
