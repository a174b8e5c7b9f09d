/*
 * Shows the item list for one brand, loaded by the brand_id string passed in the starting Intent.
 * The screen asks SpecialDetailPresenter for the list when its data is first set up and again on
 * each pull-to-refresh. The presenter answers through getDataListSuccess or getDataListError, and
 * both stop the refresh indicator. The presenter is attached to this screen in initView and
 * detached in onDestroy. Tapping a row, or a clickable view inside a row, opens CommodityActivity
 * with that item's id.
 */
package com.dorromex.dongdongshop.ui.mine.special.detail

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.recommend.RecommendAdapter
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean

import kotlinx.android.synthetic.main.activity_special_detail.*
import org.jetbrains.anko.startActivity

/**
 * Description :<br>
 * 品牌专场（商品列表）
 */
class SpecialDetailActivity : BaseKActivity(), SpecialDetailContract.View {
    /**
     * Built on first use in initView, with this Activity passed in as the presenter's Context.
     */
    private val mPresenter by lazy { SpecialDetailPresenter(this) }
    private lateinit var adapter: RecommendAdapter

    override fun layoutId(): Int {
        return R.layout.activity_special_detail
    }

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "品牌专场商品列表"

        refresh_layout.setOnRefreshListener {
            // Each refresh reads the same brand_id extra again, so it reloads the same brand.
            mPresenter.getDataList(intent.getStringExtra("brand_id"))
        }

        adapter = RecommendAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = adapter.data[position] as SearchResultBean
            startActivity<CommodityActivity>("itemId" to dataBean.id)
        }
        // Taps on a row's clickable child views open the same product page as a tap on the row
        // itself.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val dataBean = adapter.data[position] as SearchResultBean
            startActivity<CommodityActivity>("itemId" to dataBean.id)
        }

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recycler_view.adapter = adapter
    }

    override fun initData() {
        mPresenter.getDataList(intent.getStringExtra("brand_id"))
    }

    /**
     * On failure only the spinner stops, and the current list and empty view are left as they
     * were.
     */
    override fun getDataListError() {
        refresh_layout.finishRefresh()
    }

    override fun getDataListSuccess(list: List<SearchResultBean>) {
        // setNewData swaps in the whole list instead of appending to it. An empty result, such as
        // zero items, clears the rows and shows layout_empty.
        adapter.setNewData(list)
        refresh_layout.finishRefresh()
        if (list.isNotEmpty())
            layout_empty.visibility = View.GONE
        else
            layout_empty.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once the screen is destroyed, the presenter stops calling back into it.
        mPresenter.detachView()
    }

}
