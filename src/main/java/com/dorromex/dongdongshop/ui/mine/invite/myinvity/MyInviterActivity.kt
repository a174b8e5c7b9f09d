/*
 * Shows a paged list of invited users with pull-to-refresh and load-more. The activity keeps the
 * page number and the collected rows, and asks the presenter for a page. The presenter answers
 * through getDataList or getDataListError. Both read page to decide whether to replace or append
 * rows and which spinner to close.
 */
package com.dorromex.dongdongshop.ui.mine.invite.myinvity

import android.support.v7.widget.LinearLayoutManager
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_my_inviter.*

/**
 * Description: 我邀请的人
 */
class MyInviterActivity : BaseKActivity(), MyInviterContract.View {

    private val mPresenter: MyInviterPresenter by lazy { MyInviterPresenter(this) }
    private lateinit var adapter: MyInviterAdapter
    private val data = ArrayList<MyInviterBean>()
    // A value of 1 means the next result replaces the list. Any higher value appends to it.
    private var page = 1


    override fun layoutId(): Int = R.layout.activity_my_inviter

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }

        tv_toolbar_title.text = "我邀请的人"

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Page is raised before the request so that the callback, which reads page, treats
                // the result as an append.
                page++
                mPresenter.getDataList(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList(page)
            }

        })

        adapter = MyInviterAdapter()
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter
    }

    override fun initData() {
        mPresenter.getDataList(page)
    }

    override fun getDataList(list: MutableList<MyInviterBean>) {
        // Fewer than 10 rows is taken as the last page. For example, 7 rows stops further
        // load-more, while exactly 10 leaves it enabled.
        if (list.size < 10) refresh_layout.finishLoadMoreWithNoMoreData()
        if (page == 1) {
            data.clear()
            data.addAll(list)
            // The append branch relies on the adapter showing this same data list: it changes the
            // list and then only calls notifyDataSetChanged.
            adapter.setNewData(data)
            refresh_layout.finishRefresh(1000)
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }

    override fun getDataListError() {
        // Any failure turns off further load-more, whether it came from a refresh or from a
        // load-more.
        refresh_layout.finishLoadMoreWithNoMoreData()
        if (page == 1) {
            refresh_layout.finishRefresh(1000)
        } else {
            refresh_layout.finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
