/*
 * Shows a paged list of bill records in a pull-to-refresh list. Refresh resets page to 1 and
 * load-more raises it, and both ask BillPresenter for that page. The presenter answers through
 * onGetDataList or getDataError. These read the shared page field to choose between replacing data
 * and appending to it, and to pick which refreshLayout animation to end. The adapter is built on
 * that same data list, so appends only need a notify. attachView runs before the first request,
 * and detachView runs in onDestroy.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.bill

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseBean
import com.dorromex.dongdongshop.base.BaseKActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_bill.*

class BillActivity : BaseKActivity(),BillContract.View {

    private val mPresenter: BillPresenter by lazy { BillPresenter(this) }
    private lateinit var adapter: BillAdapter
    private val data: ArrayList<BaseBean> = ArrayList()  // 存放数据
    // Starts at 1. The callbacks read it back, so it must still match the request whose answer
    // arrives.
    private var page:Int = 1

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener {
            finish()
        }
        tv_toolbar_title.text = "账单"

        refreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
               page ++
               mPresenter.getDataList(page,true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
               page = 1
               mPresenter.getDataList(page,true)
            }
        })

        adapter = BillAdapter(data)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter
        mPresenter.getDataList(page,true)
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_bill
    }

    override fun onGetDataList(list: ArrayList<BaseBean>) {
        // A page with fewer than 10 items, such as 7, is taken as the last page, and load-more is
        // switched off.
        if (list.size < 10){
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 comes from the first load or a refresh, so earlier rows are dropped. Later pages
        // are appended after the rows already shown.
        if (page == 1){
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refreshLayout.finishRefresh(1000)
        }else{
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refreshLayout.finishLoadMore()
        }
    }

    override fun getDataError() {
        // Any error also stops further load-more, then ends whichever animation matches the
        // current page.
        refreshLayout.finishLoadMoreWithNoMoreData()
        if (page == 1){
            refreshLayout.finishRefresh(1000)
        }else{
            refreshLayout.finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
