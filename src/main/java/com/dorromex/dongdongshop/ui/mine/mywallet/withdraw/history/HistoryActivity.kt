/*
 * Shows the user's withdrawal history as a paged list with pull-to-refresh and load-more. page is
 * the shared cursor: refresh resets it to 1, load-more increments it, and each result or error is
 * handled by its current value. Tapping a rejected record's status label opens a screen showing
 * that record's memo as the reason.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.history

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.history.reason.ReasonActivity
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.widget.SimpleDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_history.*

class HistoryActivity : BaseKActivity(), HistoryContract.View {
    override fun onWithdrawListSuccess(list: List<HistoryBean>) {
        // A page is treated as full at 10 items; for example, a page of 7 ends load-more, while a
        // full page of 10 leaves it on until a shorter page arrives.
        if (list.size < 10) refresh_layout.finishLoadMoreWithNoMoreData()
        // Page 1 replaces the rows so a refresh drops stale ones; later pages append to data and
        // redraw the adapter that was given data on page 1.
        if (page == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh(1000)
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }

    override fun getDataError() {
        // Any error ends load-more, even on page 1. page is not rolled back, so after a failed
        // page 2 the next request asks for page 3.
        refresh_layout.finishLoadMoreWithNoMoreData()
        if (page == 1) {
            refresh_layout.finishRefresh(1000)
        } else {
            refresh_layout.finishLoadMore()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_history
    }

    // Created lazily, attached in initView and detached in onDestroy.
    private val mPresenter by lazy { HistoryPresenter(this) }
    private lateinit var adapter: HistoryAdapter
    private val data = ArrayList<HistoryBean>()
    private var page = 1
    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "提现记录"
        refresh_layout.isNestedScrollingEnabled = false
        refresh_layout.isFocusableInTouchMode = false
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; for example, after page 1 the first load-more
                // asks for page 2.
                page += 1
                mPresenter.withdrawList(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onWithdrawListSuccess replace the list instead of
                // appending.
                page = 1
                mPresenter.withdrawList(page)
            }

        })
        adapter = HistoryAdapter()
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The position indexes data, the list given to the adapter in onWithdrawListSuccess.
                val historyBean = data[position]
                when (view.id) {
                    R.id.tv_status_name -> {
                        // Only status "2", which the adapter labels as rejected, opens the reason
                        // screen; taps on other statuses do nothing.
                        if (historyBean.status == "2") {
                            val intent = Intent(this@HistoryActivity, ReasonActivity::class.java)
                            intent.putExtra("reason", historyBean.memo)
                            startActivity(intent)
                        }

                    }
                }
            }

        })
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(SimpleDividerItemDecoration(this, SizeUtils.dp2px(1f)))
        recycler_view.adapter = adapter
    }

    override fun initData() {
        // The first load uses page 1, so its result replaces the list.
        mPresenter.withdrawList(page)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
