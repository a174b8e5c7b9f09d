/*
 * Shows a pull-to-refresh, paged list for the club_id taken from the host activity's intent.
 * lazyLoad fetches the current page. Refresh resets page to 1 and load-more increments it, and the
 * page value decides whether a result replaces or extends the list. The presenter is attached in
 * initView and detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstabcenter

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_ass_tab_left.*

import java.util.ArrayList

/**
 * 中间选项
 * */
class AssTabCenterFragment : BaseKFragment(), AssTabCenterContract.View {
    /**
     * Built on first use in initView; activity!! throws if the fragment is not attached at that
     * point.
     */
    private val mPresenter by lazy { AssTabCenterPresenter(activity!!) }
    private lateinit var adapter: AssTabCenterAdapter
    private val data = ArrayList<AssTabCenterBean>()
    /**
     * 1-based. A value of 1 puts both result callbacks in replace/refresh mode.
     */
    private var page = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_ass_tab_left
    }

    override fun initView() {
        mPresenter.attachView(this)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request so that onGetDataSuccess sees the page it is
                // receiving and appends it.
                page += 1
                val club_id = activity!!.intent.getStringExtra("club_id")
                mPresenter.getDataList(club_id, page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                val club_id = activity!!.intent.getStringExtra("club_id")
                mPresenter.getDataList(club_id, page)
            }

        })
        adapter = AssTabCenterAdapter()
        recyclerview.layoutManager = LinearLayoutManager(activity!!)
        recyclerview.addItemDecoration(DividerItemDecoration(activity!!, DividerItemDecoration.VERTICAL))
        recyclerview.adapter = adapter
    }

    override fun lazyLoad() {
        val club_id = activity!!.intent.getStringExtra("club_id")
        mPresenter.getDataList(club_id, page)
    }

    override fun onGetDataSuccess(list: MutableList<AssTabCenterBean>) {
        // A short page ends paging. For example, 7 rows disable further load-more, while exactly
        // 10 keep it on, so the next page may come back empty.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // The first page replaces the list and shows layout_empty only when no rows came back.
        // Later pages append and notify the adapter.
        if (page == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            // Keeps the refresh header visible for 1000 ms before closing it.
            refresh_layout.finishRefresh(1000)
            if (list.isNotEmpty()) {
                layout_empty.visibility = View.GONE
            } else {
                layout_empty.visibility = View.VISIBLE
            }
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }

    override fun getDataListError() {
        // Any error disables further load-more, then closes whichever indicator matches the
        // current page.
        refresh_layout.finishLoadMoreWithNoMoreData()
        if (page == 1) {
            refresh_layout.finishRefresh(1000)
        } else {
            refresh_layout.finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into this destroyed view.
        mPresenter.detachView()
    }
}
