/*
 * Screen that shows a list of SearchResultBean items fetched through PaymentPresenter, under a
 * fixed title. initView attaches the presenter, wires the buttons and sets up the list. initData
 * then starts the first request. The presenter answers through getDataList, which fills the
 * adapter. Pull-to-refresh repeats that request. The toolbar back button and the hardware back key
 * both open the order screen and finish, while view_buy only finishes. onDestroy detaches the
 * presenter.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.payment

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent

import com.dorromex.dongdongshop.App
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.recommend.RecommendAdapter
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.dorromex.dongdongshop.ui.mine.order.OrderActivity
import kotlinx.android.synthetic.main.activity_payment.*

import org.jetbrains.anko.startActivity

class PaymentActivity : BaseKActivity(),PaymentContract.View {

    /**
     * Built on first use in initView, where attachView links it to this screen; onDestroy detaches
     * it again.
     */
    private val mPresenter by lazy { PaymentPresenter(this) }
    /**
     * Assigned in initView, so getDataList relies on initView having run before any result
     * arrives.
     */
    private lateinit var adapter: RecommendAdapter

    override fun layoutId(): Int = R.layout.activity_payment

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener {
            startActivity<OrderActivity>()
            finish()
        }
        tv_toolbar_title.text = "支付成功"
        view_buy.setOnClickListener {
            finish()
        }
        // A refresh sends the same request again, and only getDataList closes the refresh
        // indicator.
        refresh_layout.setOnRefreshListener {
            mPresenter.getDataList()
        }

        adapter = RecommendAdapter()
        // A row tap and a tap on a row's child view both open the product screen with that row's
        // id as itemId. The cast assumes every row is a SearchResultBean.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data
            val bean = data[position] as SearchResultBean
            startActivity<CommodityActivity>("itemId" to bean.id)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data
            val bean = data[position] as SearchResultBean
            startActivity<CommodityActivity>("itemId" to bean.id)

        }
        recycler_view.layoutManager = LinearLayoutManager(this@PaymentActivity)
        recycler_view.addItemDecoration(DividerItemDecoration(App.context, DividerItemDecoration.VERTICAL))
        recycler_view.adapter = adapter
    }

    override fun initData() {
        mPresenter.getDataList()
    }

    override fun getDataList(list: List<SearchResultBean>) {
        // setNewData replaces the whole list on each load, so a refresh never appends duplicates.
        adapter.setNewData(list)
        refresh_layout.finishRefresh(1000)
    }

    override fun getDataError() {
    }

    /**
     * The back key opens the order list and finishes; every key is still handed to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity<OrderActivity>()
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
