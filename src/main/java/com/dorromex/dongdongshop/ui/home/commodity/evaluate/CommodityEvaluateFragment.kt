/*
 * Shows a paged list of evaluations for the item whose id is stored in the fragment arguments,
 * with pull-to-refresh and load-more. Both gestures and the first lazy load ask the presenter for
 * a page, and the presenter answers through getDataList or getDataError. The page field is shared
 * between requests and replies: it decides whether a reply replaces the list or is appended to it.
 * The adapter is only created in initView, so replies must not arrive before that runs.
 */
package com.dorromex.dongdongshop.ui.home.commodity.evaluate

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_commodity_evaluate.*

class CommodityEvaluateFragment : BaseKFragment(), CommodityEvaluateContract.View {

    private val mPresenter by lazy { CommodityEvaluatePresenter(activity) }
    private lateinit var adapter: CommodityEvaluateAdapter
    private val data = ArrayList<CommodityEvaluateBean>()
    private var page = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_commodity_evaluate
    }

    override fun initView() {
        mPresenter.attachView(this)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is advanced before the request, so the reply sees page > 1 and
                // appends; for example, a third load-more sends p=4.
                mPresenter.getDataList(++page, arguments?.get("itemId") as String)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList(page, arguments?.get("itemId") as String)
            }
        })
        adapter = CommodityEvaluateAdapter()
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recycler_view.adapter = adapter
    }

    override fun lazyLoad() {
        mPresenter.getDataList(page, arguments?.get("itemId") as String)
    }

    override fun getDataList(list: List<CommodityEvaluateBean>) {
        // A page shorter than 10 items means there is nothing more to load
        if (list.size < 10) refresh_layout.finishLoadMoreWithNoMoreData()
        // Page 1 replaces everything and toggles the empty layout; later pages add to the same
        // list and then notify the adapter, so 10 items plus a second page of 10 show 20 rows.
        if (page == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh(1000)
            if (list.isNotEmpty()) layout_empty.visibility = View.GONE else layout_empty.visibility = View.VISIBLE
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }

    override fun getDataError() {
        // Any failure turns off further load-more, then closes whichever indicator the current
        // page implies is running.
        refresh_layout.finishLoadMoreWithNoMoreData()
        if (page == 1) refresh_layout.finishRefresh(1000) else refresh_layout.finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {
        /**
         * Both the type and itemId arguments are stored, but only itemId is read by this fragment.
         */
        fun getInstance(type: Int, itemId: String): CommodityEvaluateFragment {
            val fragment = CommodityEvaluateFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("itemId", itemId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
