/*
 * Screen showing the user's balance and a paged log of balance changes, with pull-to-refresh and
 * load-more. The page field ties requests to responses: refresh resets it to 1, load-more
 * increments it, and both the success and error handlers read it to choose between replacing and
 * appending rows. The presenter is attached in initView and detached in onDestroy. initData then
 * requests the first page.
 */
package com.dorromex.dongdongshop.ui.mine.mypoints

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.widget.SimpleDividerItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MyPointsActivity : BaseKActivity(), MyPointsContract.View {
    private val mPresenter:MyPointsPresenter by lazy {
        MyPointsPresenter(this)
    }
    /**
     * Page number of the latest request. It starts at 1, so the first response replaces the list.
     */
    private var page:Int=1;
    /**
     * Backing list given to the adapter on the first page. Later pages are appended to it in
     * place.
     */
    private val data=ArrayList<MyPointsBean.ScoreLog>()
    private lateinit var adapter:MyPointsAdapter
    override fun initView() {
        // Attached before any request so that presenter callbacks can reach this view.
        mPresenter.attachView(this)
        findViewById<View>(R.id.view_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_toolbar_title).text="我的余额"
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNestedScrollingEnabled(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setFocusableInTouchMode(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1;
                mPresenter.getDataList(page,true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request so the response handler sees page > 1 and appends
                // rather than replaces.
                page++;
                mPresenter.getDataList(page,true

                )
            }

        })
        adapter = MyPointsAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SimpleDividerItemDecoration(this, SizeUtils.dp2px(1F)))
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter

    }

    override fun initData() {
        mPresenter.getDataList(page,true)

    }

    override fun getDataError() {
        // Every error first marks load-more as exhausted, then closes whichever indicator page
        // points at.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1000);
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore();
        }
    }

    override fun onGetDataList(pointsBean: MyPointsBean) {
        // With no point object, both the balance and the accumulated total show 0.
        if(pointsBean.point==null){
            findViewById<TextView>(R.id.tv_points).text="0"
            findViewById<TextView>(R.id.tv_points_count).text="累积余额 0"
        }else{
            findViewById<TextView>(R.id.tv_points).text=pointsBean.point.score
            findViewById<TextView>(R.id.tv_points_count).text="累积余额 ${pointsBean.point.totalScore}"
        }
        // Fewer than 10 log entries is taken as the last page. For example, 7 entries on page 3
        // stop further load-more, while exactly 10 leave it enabled.
        if(pointsBean.scoreLog.size < 10){
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
        }
        // On page 1 old rows are discarded. Refreshing after reaching page 4 shows only the new
        // first page.
        if(page==1){
            data.clear()
            data.addAll(pointsBean.scoreLog)
            adapter.setNewData(data)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1000);
        }else{
            // Later pages extend the shared list and redraw the whole adapter.
            data.addAll(pointsBean.scoreLog)
            adapter.notifyDataSetChanged()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore();
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    override fun layoutId(): Int {
        return R.layout.activity_my_points
    }
}
