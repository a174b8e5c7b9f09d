/*
 * Shows product search results for a keyword in a two-column grid with pull-to-refresh and
 * load-more paging. The keyword arrives as the "text" intent extra, is shown in tv_search and is
 * read back from that view for every request. The presenter is attached in initView and detached
 * in onDestroy, and it answers each request through getDataList or getDataListError. The page
 * field decides whether a reply replaces the list or is appended to it.
 */
package com.dorromex.dongdongshop.ui.home.search.result

import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.search.SearchActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_home_search_result.*
import org.jetbrains.anko.startActivity

class SearchResultActivity : BaseKActivity(), SearchResultContract.View {
    /**
     * Lazy, so the presenter is first built when initView calls attachView.
     */
    private val mPresenter: SearchResultPresenter by lazy {
        SearchResultPresenter(
            this
        )
    }
    private lateinit var adapter: SearchResultAdapter
    /**
     * Page 1 passes this list to the adapter, and later pages append to it and only notify the
     * adapter.
     */
    private val data = ArrayList<SearchResultBean>()
    /**
     * Starts at 1. A value of 1 means the next reply replaces the list, and any higher value means
     * it is appended.
     */
    private var page = 1

    override fun layoutId(): Int {
        return R.layout.activity_home_search_result
    }

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        val keyword = intent.getStringExtra("text")
        tv_toolbar_title.text = ""
        tv_search.text = keyword
        view_search.setOnClickListener {
            startActivity<SearchActivity>()
            finish()
        }
        refresh_result.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                // The category id is always empty here, so results are filtered by keyword only.
                mPresenter.getDataList(tv_search.text.toString(), "", page, true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, so the reply handler sees the page it
                // asked for, for example 2 after the first load-more.
                page++
                mPresenter.getDataList(tv_search.text.toString(), "", page, true)
            }
        })
        adapter = SearchResultAdapter()
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as SearchResultBean
                startActivity<CommodityActivity>("itemId" to bean.id)
            }

        // This fires for btn_assemble, which the adapter registers, and it opens the same detail
        // screen as a tap on the item.
        adapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val bean = adapter.data[position] as SearchResultBean
                startActivity<CommodityActivity>("itemId" to bean.id)
            }

        recycler_result.layoutManager = GridLayoutManager(this, 2)
        recycler_result.adapter = adapter
    }

    /**
     * The first load runs with page still 1, so its reply fills an empty list.
     */
    override fun initData() {
        mPresenter.getDataList(tv_search.text.toString(), "", page, true)
    }

    override fun getDataList(list: MutableList<SearchResultBean>) {
        // fewer than a full page of results means nothing more to load
        if (list.size < 10) {
            refresh_result.finishLoadMoreWithNoMoreData()
        }
        // After a refresh resets page to 1, the reply replaces all earlier rows instead of adding
        // to them.
        if (page == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            // The refresh header closes after a 1000 ms delay.
            refresh_result.finishRefresh(1000)
            // The empty-state layout is toggled only on page 1, so an empty later page leaves it
            // hidden.
            if (list.isNotEmpty()) {
                layout_empty.visibility = View.GONE
            } else {
                layout_empty.visibility = View.VISIBLE
            }
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_result.finishLoadMore()
        }
    }

    override fun getDataListError() {
        // Any failure turns off further load-more, whichever page failed, until the footer state
        // is reset.
        refresh_result.finishLoadMoreWithNoMoreData()
        if (page == 1) {
            refresh_result.finishRefresh(1000)
        } else {
            refresh_result.finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
