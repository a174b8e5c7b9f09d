/*
 * Shows a club's points history as a paged list: initData requests page 1, pull-to-refresh resets
 * to page 1, and load-more advances the page. Each request passes the club_id extra to the
 * presenter. The presenter answers through getDataListSuccess or getDataListError, which read the
 * shared page counter to decide whether to replace or append rows and which refresh indicator to
 * close.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint.pointdetail

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_association_point_detail.*

//积分明细
class AssociationPointDetailActivity: BaseKActivity(),AssociationPointDetailContarct.View {

    private val mPresenter by lazy { AssociationPointDetailPresenter(this) }
    private lateinit var adapter:AssociationPointDetailAdapter
    private val data = mutableListOf<PointDetailBean>()
    // Page to request next; load-more increments it before sending, so the callbacks read it as
    // the page just fetched.
    private var page = 1
    override fun layoutId(): Int = R.layout.activity_association_point_detail

    override fun initView() {
        mPresenter.attachView(this)

        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "积分明细"

        refresh_layout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                mPresenter.getDataList(page,intent.getStringExtra("club_id"))
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList(page,intent.getStringExtra("club_id"))
            }

        })

        adapter = AssociationPointDetailAdapter()

        recycler_result.layoutManager = LinearLayoutManager(this)
        recycler_result.addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        recycler_result.adapter = adapter
    }

    override fun initData() {
        mPresenter.getDataList(page,intent.getStringExtra("club_id"))
    }

    override fun getDataListSuccess(list: List<PointDetailBean>) {
        // A page with fewer than 10 rows is taken as the last one, so 7 rows turns off further
        // load-more.
        if (list.size < 10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }

        // Page 1 replaces all rows and shows or hides the empty layout; later pages are appended
        // to data and the whole list is redrawn.
        if (page == 1){
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh(1000)
            if (list.isNotEmpty()){
                layout_empty.visibility = View.GONE
            }else{
                layout_empty.visibility = View.VISIBLE
            }
        }else{
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }

    }

    override fun getDataListError() {
        // Any failure turns off further load-more, then closes whichever indicator matches the
        // current page.
        refresh_layout.finishLoadMoreWithNoMoreData()
        if (page == 1){
            refresh_layout.finishRefresh(1000)
        }else{
            refresh_layout.finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
