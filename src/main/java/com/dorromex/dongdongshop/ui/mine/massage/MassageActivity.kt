/*
 * Shows a paged, pull-to-refresh list of MassageBean rows loaded through MassagePresenter, and
 * opens a screen picked by each row's type when it is tapped. initView attaches the presenter and
 * wires the refresh layout, adapter and recycler view. initData then requests page 1 and calls
 * removePushTotal, whose success callback posts a REFRESH_NOTICE_CODE event. The presenter answers
 * through getDataList or getDataListError, and both read the shared page field to decide between
 * replacing the list and appending to it. The presenter is detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.mine.massage

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.association.associationappeal.AppealAssociationActivity
import com.dorromex.dongdongshop.ui.association.associationdetail.AssociationDetailActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.mine.massage.detail.MassageDetailActivity
import com.dorromex.dongdongshop.ui.mine.order.detail.OrderDetailActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_home_massage.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class MassageActivity : BaseKActivity(), MassageContract.View {

    override fun layoutId(): Int = R.layout.activity_home_massage


    /**
     * Created lazily on first access, which happens at attachView in initView.
     */
    private val mPresenter: MassagePresenter by lazy { MassagePresenter(this) }
    private lateinit var adapter: MassageAdapter

    /**
     * Holds the rows backing the adapter: page 1 clears and refills it, and later pages append to
     * it.
     */
    private val data: ArrayList<MassageBean> = ArrayList()
    /**
     * Holds the 1-based page being requested. Result callbacks compare it with 1 to tell a refresh
     * from a load-more.
     */
    private var page = 1

    override fun initView() {
        mPresenter.attachView(this)

        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "消息"

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request so that getDataList sees a page greater than 1
                // and appends.
                page++
                mPresenter.getDataList(page)
            }
        })

        adapter = MassageAdapter()
        // Passes item.content as the extra under a key chosen by type. For example, type "6" with
        // content "X" opens OrderDetailActivity with order_id "X". Types not listed here, such as
        // "8" and "9", open nothing.
        adapter.setOnItemClickListener { _, _, position: Int ->
            val item = adapter.getItem(position) as MassageBean

            if (item.type == "1") {
                startActivity<MassageDetailActivity>("title" to "站内消息", "content" to item.content)
            } else if (item.type == "2") {
                startActivity<CommodityActivity>("itemId" to item.content)//拼团下单
            } else if (item.type == "3") {
                startActivity<AppealAssociationActivity>("club_id" to item.content)//申请社团
            } else if (item.type == "4") {
                startActivity<AssociationDetailActivity>("id" to item.content)//同意入团
            } else if (item.type == "5") {
                startActivity<AssociationDetailActivity>("id" to item.content)//团长转让
            } else if (item.type == "6") {
                startActivity<OrderDetailActivity>("order_id" to item.content)//拼团成功
            } else if (item.type == "7") {
                startActivity<OrderDetailActivity>("order_id" to item.content)//发货
            } else if (item.type == "10") {
                startActivity<AssociationDetailActivity>("id" to item.content)//退出社团
            }
        }

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recycler_view.adapter = adapter
    }

    /**
     * page is still 1 here, so the first response replaces the list.
     */
    override fun initData() {
        mPresenter.getDataList(page)
        mPresenter.removePushTotal()
    }


    override fun getDataList(list: MutableList<MassageBean>) {
        // A response with fewer than 10 rows is treated as the last page. For example, 7 rows on
        // page 2 are appended and load-more is turned off. A full 10 rows leaves load-more on.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }

        if (page == 1) {
            data.clear()
            data.addAll(list)
            // Later pages append to this same data list and then call notifyDataSetChanged.
            adapter.setNewData(data)
            // Ends the refresh animation after a 1000 ms delay.
            refresh_layout.finishRefresh(1000)

            // The empty view is updated only on page 1, so an empty later page leaves it hidden.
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
        // Turns load-more off on any failure, then ends whichever of refresh or load-more matches
        // the current page.
        refresh_layout.finishLoadMoreWithNoMoreData()
        if (page == 1) {
            refresh_layout.finishRefresh(1000)
        } else {
            refresh_layout.finishLoadMore()
        }
    }

    override fun removePushTotalSuccess() {
        EventBus.getDefault().post(Event(EventCode.REFRESH_NOTICE_CODE))
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detached after super.onDestroy so the presenter no longer holds this view.
        mPresenter.detachView()
    }
}
