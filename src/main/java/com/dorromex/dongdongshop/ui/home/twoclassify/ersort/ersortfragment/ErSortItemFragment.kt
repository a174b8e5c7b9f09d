/*
 * Shows a two-column grid of items for one category, with pull-to-refresh and load-more paging.
 * initView attaches the presenter, wires up the refresh layout and the adapter, then asks for page
 * 1. The presenter answers through getDataList or getDataListError. The shared page counter
 * decides whether a result replaces the list or is appended to it. Instances come from
 * getInstance, which stores catId in the arguments that initView reads.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify.ersort.ersortfragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultAdapter
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.jetbrains.anko.support.v4.startActivity

class ErSortItemFragment : BaseKFragment(), ErSortItemContract.View {

    override fun getLayoutId(): Int {
        return R.layout.user_fragment_er_sort
    }

    /**
     * Lazy, so the host activity is read on first use in initView; activity!! throws if the
     * fragment is not attached by then.
     */
    private val mPresenter: ErSortItemPresenter by lazy {
        ErSortItemPresenter(activity!!)
    }

    private lateinit var adapter: SearchResultAdapter

    private var catId: String = ""

    /**
     * This same list is handed to the adapter on page 1, and later pages are appended to it in
     * place.
     */
    private val data = ArrayList<SearchResultBean>()

    //商品的页数
    private var page: Int = 1

    override fun lazyLoad() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Throws if the fragment was built without arguments or without a catId entry, so create
        // it through getInstance.
        catId = arguments!!.getString("catId")
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_result).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter moves forward before the request, so getDataList sees page > 1 and
                // appends the results.
                page++
                mPresenter.getDataList("", catId, page, true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                //刷新商品列表
                page = 1
                // Resetting to 1 makes the reply replace the whole list instead of appending to
                // it.
                mPresenter.getDataList("", catId, page, true)
            }

        })

        adapter = SearchResultAdapter()
        // A tap on a cell and a tap on any of its child views both open CommodityActivity with
        // that item's id.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as SearchResultBean
            startActivity<CommodityActivity>("itemId" to bean.id)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as SearchResultBean
            startActivity<CommodityActivity>("itemId" to bean.id)
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_result).layoutManager = GridLayoutManager(activity, 2)
        view!!.findViewById<RecyclerView>(R.id.recycler_result).adapter = adapter

        mPresenter.getDataList("", catId, page, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getDataList(list: List<SearchResultBean>) {
        // A reply shorter than 10 items counts as the last page. For example, 7 items turn off
        // further load-more.
        if (list.size < 10) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_result).finishLoadMoreWithNoMoreData()
        }
        // Page 1 clears the old items, rebinds the list and shows the empty layout when nothing
        // came back.
        if (page == 1) {
            this.data.clear()
            this.data.addAll(list)
            adapter.setNewData(this.data)
            // Ends the refresh animation after a 1000 ms delay.
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_result).finishRefresh(1000)

            if (list.isNotEmpty()) {
                view!!.findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
            } else {
                view!!.findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
            }
        } else {
            // Later pages append to the shared list, then redraw it and end the load-more
            // animation.
            this.data.addAll(list)
            adapter.notifyDataSetChanged()
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_result).finishLoadMore()

        }
    }

    override fun getDataListError() {
        // Failure on any page marks the list as having no more data, then ends whichever animation
        // the current page started.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_result).finishLoadMoreWithNoMoreData()
        if (page == 1) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_result).finishRefresh(1000)
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_result).finishLoadMore()
        }

    }

    companion object {

        /**
         * Puts catId into the fragment's arguments so initView can read it back.
         */
        fun getInstance(catId: String): ErSortItemFragment {
            val fragment = ErSortItemFragment()
            val bundle = Bundle()
            bundle.putString("catId", catId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
