/*
 * Shows the wallet balance summary and a paged list of score-log entries, reusing
 * MyPointsPresenter and MyPointsAdapter. initView attaches the presenter, and onDestroy detaches
 * it. Pull-to-refresh resets page to 1, and load-more increments it before asking for that page.
 * Results come back through onGetDataList or getDataError, which use page to decide whether to
 * replace the list or append to it and which refresh-layout state to finish.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.mine.mypoints.MyPointsAdapter
import com.dorromex.dongdongshop.ui.mine.mypoints.MyPointsBean
import com.dorromex.dongdongshop.ui.mine.mypoints.MyPointsContract
import com.dorromex.dongdongshop.ui.mine.mypoints.MyPointsPresenter
import com.dorromex.dongdongshop.ui.mine.mywallet.mybankcard.MyBankCardActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.WithdrawActivity
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.widget.SimpleDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_my_wallet.*
import org.jetbrains.anko.startActivity

class MyWalletActivity : BaseKActivity(), MyPointsContract.View {
    private val mPresenter by lazy { MyPointsPresenter(this) }
    private lateinit var adapter: MyPointsAdapter

    /**
     * setNewData hands the adapter this same list, so later addAll calls followed by
     * notifyDataSetChanged change what is displayed.
     */
    private val data: ArrayList<MyPointsBean.ScoreLog> = arrayListOf()
    /**
     * The page number starts at 1 and is updated before each request. The response handlers read
     * it to know which kind of load just finished.
     */
    private var page = 1

    override fun layoutId(): Int = R.layout.activity_my_wallet

    override fun initView() {
        mPresenter.attachView(this)

        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "我的钱包"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "我的银行卡"
        tv_right.setOnClickListener { startActivity<MyBankCardActivity>() }
        tv_withdraw.setOnClickListener { startActivity<WithdrawActivity>() }

        refresh_layout.isNestedScrollingEnabled = false
        refresh_layout.isFocusableInTouchMode = false
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // A failed load leaves page advanced, but getDataError then disables further
                // load-more.
                page++
                mPresenter.getDataList(page, true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList(page, true)
            }
        })

        adapter = MyPointsAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this@MyWalletActivity)
        recycler_view.addItemDecoration(SimpleDividerItemDecoration(this@MyWalletActivity, SizeUtils.dp2px(1f)))
        recycler_view.adapter = adapter
    }

    override fun initData() {
        mPresenter.getDataList(page, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onGetDataList(pointsBean: MyPointsBean) {
        // A missing point object shows zero amounts in all three balance views.
        if (pointsBean.point == null) {
            tv_points.text = "0.00"
            tv_points_count.text = "累积余额 0.00"
            tv_withdraw_amount.text = "可提现余额 ¥0.00 "
        } else {
            tv_points.text = pointsBean.point.my_score
            tv_points_count.text = "累积余额 ${pointsBean.point.totalScore}"
            tv_withdraw_amount.text = "可提现余额 ¥${pointsBean.point.withdraw_amount}"
        }

        // A page with fewer than 10 entries is treated as the last one. For example, 7 entries on
        // page 3 turns off load-more.
        if (pointsBean.scoreLog.size < 10) refresh_layout.finishLoadMoreWithNoMoreData()
        if (page == 1) {
            data.clear()
            data.addAll(pointsBean.scoreLog)
            adapter.setNewData(data)
            // The refresh indicator is closed with a 1000 ms delay.
            refresh_layout.finishRefresh(1000)
        } else {
            data.addAll(pointsBean.scoreLog)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }

    override fun getDataError() {
        // Any failure, including one on page 1, marks the list as having no more data.
        refresh_layout.finishLoadMoreWithNoMoreData()
        if (page == 1) refresh_layout.finishRefresh(1000)
        else refresh_layout.finishLoadMore()
    }
}
