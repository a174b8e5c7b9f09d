/*
 * Shows one tab's list of coupons, chosen by the type integer in its arguments, with
 * pull-to-refresh and paged load-more. Requests go through MyCouponPresenter using the shared type
 * and page fields. Results come back through getDataList or getDataListError, which replace the
 * list on page 1 and append on later pages. A REFRESH_COUPON_CODE event restarts from page 1.
 * Tapping a row's use button on the type 1 tab closes the activity and posts CHECK_HOME_CODE.
 */
package com.dorromex.dongdongshop.ui.mine.mycoupon

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.widget.SimpleDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_mine_coupon.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CouponFragment : BaseKFragment(), MyCouponContract.View {
    /**
     * Built on first access, which in initView is attachView, so the presenter holds this view
     * before initView issues any request.
     */
    private val mPresenter by lazy { MyCouponPresenter(activity) }

    private lateinit var adapter: MyCouponAdapter
    private var type = 1 //1：未使用 2：已使用 3：已过期
    private val data = ArrayList<CouponBean>()
    /**
     * Page number sent with each request; page 1 is treated by getDataList and getDataListError as
     * a fresh load, any higher page as an append.
     */
    private var page = 1


    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_coupon
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Requires the arguments set by getInstance; a fragment created any other way has null
        // arguments and throws here.
        type = arguments!!.getInt("type")

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request, so when the response arrives getDataList sees page
                // above 1 and appends instead of replacing.
                page++
                mPresenter.getDataList(type, page, true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList(type, page, true)
            }
        })

        adapter = MyCouponAdapter(type)

        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Only the type 1 tab reacts; on the other tabs the button click does nothing.
                if (type == 1) {
                    activity?.finish()
                    EventBus.getDefault().post(Event(EventCode.CHECK_HOME_CODE))
                }
            }

        })

        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.addItemDecoration(SimpleDividerItemDecoration(
                activity,
                SizeUtils.dp2px(15f)
        ))

        recycler_view.adapter = adapter
    }

    override fun lazyLoad() {
        mPresenter.getDataList(type, page, true)
    }

    override fun getDataList(list: List<CouponBean>) {
        // Returns early when the synthetic view lookup yields null, for a response that arrives
        // after the view is gone.
        if (null == refresh_layout) return
        // Fewer than 10 rows is taken as the last page: for example, 7 rows on page 3 are appended
        // and load-more is closed.
        if (list.size < 10) refresh_layout.finishLoadMoreWithNoMoreData()

        if (page == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            // Ends the refresh animation after a 1000 ms delay.
            refresh_layout.finishRefresh(1000)
            if (list.isNotEmpty()) {
                layout_empty.visibility = View.GONE
            } else {
                layout_empty.visibility = View.VISIBLE
            }
        } else {
            // Appends to the same list handed to setNewData on page 1, then redraws the whole
            // list.
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }

    override fun getDataListError() {
        if (null == refresh_layout) return
        // Any failure stops further load-more, then ends whichever indicator matches the current
        // page.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        when (event.code) {
            EventCode.REFRESH_COUPON_CODE -> {
                // Resetting page makes the response replace the list instead of appending to it.
                page = 1
                mPresenter.getDataList(type, page, true)
            }
        }
    }

    companion object {
        fun getInstance(type: Int): CouponFragment {
            val fragment = CouponFragment()
            val bundle = Bundle()
            // Stores the type under the same "type" key that initView reads.
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
