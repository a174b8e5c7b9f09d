/*
 * Shows a two-column grid of goods for one category, reusing the search-result presenter and
 * adapter with an empty keyword and the category id taken from the intent. initView reads the
 * intent extras and wires pull-to-refresh and load-more, which set page before asking the
 * presenter for data, and initData requests the first page. The presenter answers through
 * getDataList or getDataListError, which branch on the shared page counter to replace or append
 * the list and to finish the matching refresh or load-more animation. Tapping an item or one of
 * its child views opens the commodity screen with that item's id.
 */
package com.dorromex.dongdongshop.ui.classify.detail

import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultAdapter
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultContract
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_classify_detail.*
import org.jetbrains.anko.startActivity

class ClassifyDetailActivity : BaseKActivity(), SearchResultContract.View {

    private val mPresenter by lazy { SearchResultPresenter(this) }
    private val data = ArrayList<SearchResultBean>()
    /**
     * Page of the latest request; 1 means the result replaces the list instead of being appended.
     */
    private var page = 1
    private var catId = ""

    override fun layoutId() = R.layout.activity_classify_detail

    private lateinit var adapter: SearchResultAdapter
    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener {
            finish()
        }
        tv_toolbar_title.text = intent.getStringExtra("title")
        catId = intent.getStringExtra("catId")
        refresh_result.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList("", catId, page, true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so when page 2 comes back getDataList sees page
                // == 2 and appends.
                page++
                mPresenter.getDataList("", catId, page, true)
            }
        })
        adapter = SearchResultAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                val bean = adapter.data[position] as SearchResultBean
                startActivity<CommodityActivity>("itemId" to bean.id)
            }
            setOnItemChildClickListener { adapter, view, position ->
                val bean = adapter.data[position] as SearchResultBean
                startActivity<CommodityActivity>("itemId" to bean.id)

            }
        }

        recycler_result.layoutManager = GridLayoutManager(this, 2)
        recycler_result.adapter = adapter
    }

    override fun initData() {
        mPresenter.getDataList("", catId, page, true)
    }

    /**
     * 商品列表
     */
    override fun getDataList(list: MutableList<SearchResultBean>) {
        // A batch with fewer than 10 items, for example 7, turns off further load-more; this also
        // happens on page 1.
        if (list.size < 10) {
            refresh_result.finishLoadMoreWithNoMoreData()
        }
        if (page == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_result.finishRefresh(1000)
            // The empty-state layout shows only when the first page comes back with no items.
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
        // Any failure turns off further load-more, and page decides whether the refresh or the
        // load-more animation is finished.
        refresh_result.finishLoadMoreWithNoMoreData()
        if (page == 1) {
            refresh_result.finishRefresh(1000)
        } else {
            refresh_result.finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with attachView in initView.
        mPresenter.detachView()
    }
}
