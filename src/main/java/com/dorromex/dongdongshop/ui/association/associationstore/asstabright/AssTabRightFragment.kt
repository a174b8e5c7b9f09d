/*
 * Shows a paged two-column grid of goods for the club whose id is read from the hosting activity's
 * "club_id" intent extra. Pull-to-refresh, load-more, the first lazy load and an EventBus refresh
 * event all call the presenter. The presenter answers through getmineUserGoodsSuccess or
 * getDataListError. The shared page counter decides whether a result replaces the list or is
 * appended to it. Tapping a card opens the settlement screen with that item's id.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstabright

import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.ui.association.associationstore.asstableft.GoodsBean
import com.dorromex.dongdongshop.ui.association.associationstore.settlement.AssociationSettlementActivity
import com.dorromex.dongdongshop.util.GridSpacingItemDecoration
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_ass_tab_left.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 *社群商店
 */
class AssTabRightFragment : BaseKFragment(), AssTabRightContract.View {
    override fun getLayoutId() = R.layout.fragment_ass_tab_left

    /**
     * Created lazily so that activity exists when it is first used; it is attached in initView and
     * detached in onDestroy.
     */
    private val mPresenter by lazy { AssTabRightPresenter(activity) }

    private lateinit var adapter: AssTabRightAdapter

    /**
     * The same list is handed to the adapter by setNewData, so later pages are appended here and
     * then announced with notifyDataSetChanged.
     */
    private val data: ArrayList<GoodsBean> = ArrayList()

    /**
     * Page number starting at 1 and sent as "p". Refresh and the EventBus event reset it to 1, and
     * load-more increments it.
     */
    private var page: Int = 1

    override fun initView() {
        mPresenter.attachView(this)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, so the response handler sees page
                // greater than 1 and appends.
                page++
                mPresenter.getmineUserGoods(activity!!.intent.getStringExtra("club_id"), page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getmineUserGoods(activity!!.intent.getStringExtra("club_id"), page)
            }
        })
        adapter = AssTabRightAdapter()
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Adapter items are GoodsBean; the tapped item's id goes to the settlement
                // activity as the "id" extra.
                val data  = adapter?.getItem(position) as GoodsBean
                startActivity<AssociationSettlementActivity>(Pair("id", data.id))
            }

        })
        // Two spans, matching the span count of 2 given to the spacing decoration, with 15dp
        // converted to pixels.
        recyclerview.layoutManager = GridLayoutManager(activity, 2)
        recyclerview.addItemDecoration(GridSpacingItemDecoration(2, SizeUtils.dp2px(15f), true))
        recyclerview.adapter = adapter
    }

    /**
     * Opts this fragment into EventBus so that onMessageEvent can receive events.
     */
    override fun useEventBus(): Boolean {
       return true
    }

    override fun lazyLoad() {
        mPresenter.getmineUserGoods(activity!!.intent.getStringExtra("club_id"), page)
    }

    override fun getmineUserGoodsSuccess(list: List<GoodsBean>) {
        // A page with fewer than 10 items is treated as the last one, e.g. 7 items turns off
        // further load-more.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 replaces all content and decides whether the empty layout shows;
        // finishRefresh(1000) closes the indicator after 1000 ms.
        if (page==1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh(1000)
            if (list.isNotEmpty()){
                layout_empty.visibility = View.GONE
            }else{
                layout_empty.visibility = View.VISIBLE
            }
        } else{
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }

    /**
     * Stops the indicator that matches the current page and turns off further load-more.
     */
    override fun getDataListError() {
        refresh_layout.finishLoadMoreWithNoMoreData()
        if (page==1) {
            refresh_layout.finishRefresh(1000)
        }else{
            refresh_layout.finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Delivered on the main thread because the reload ends in view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        when (event.code) {
            EventCode.REFRESH_PRIZE_CODE -> {
                page = 1
                 mPresenter.getmineUserGoods(activity!!.intent.getStringExtra("club_id"), page)
            }
        }
    }
}
