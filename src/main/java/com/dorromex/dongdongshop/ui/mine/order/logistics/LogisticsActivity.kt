/*
 * Shows shipment tracking for one order. The activity reads the order id from its intent and asks
 * LogisticsPresenter for data. The getDataList callback renders the LogisticsBean as a status
 * line, carrier, tracking number and a trace list in a RecyclerView through LogisticsAdapter. The
 * presenter is attached in initView and detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.mine.order.logistics

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity

/**
 * 物流信息
 */
class LogisticsActivity : BaseKActivity(), LogisticsContract.View {

    var orderid : String = ""

    private lateinit var adapter: LogisticsAdapter

    override fun layoutId(): Int {
        return R.layout.activity_logistics
    }

    private val mPresenter by lazy {
        LogisticsPresenter(this)
    }

    override fun initView() {
        mPresenter.attachView(this)

        findViewById<View>(R.id.view_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_toolbar_title).text = "物流信息"

        adapter = LogisticsAdapter()

        findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(this@LogisticsActivity)
            // The qualified reference is needed because inside run the bare name adapter resolves
            // to the RecyclerView's own property.
            adapter = this@LogisticsActivity.adapter
        }

    }

    override fun initData() {
        orderid = intent.getStringExtra("order_id")
        mPresenter.getDataList(orderid)

    }

    /**
     * Maps state codes to labels: 2 is in transit, 3 is signed for and 4 is a problem shipment;
     * any other value leaves only the label prefix.
     */
    override fun getDataList(logisticsBean: LogisticsBean) {
        when {
            logisticsBean.state.equals("2") -> {
                findViewById<TextView>(R.id.tv_logistics_status).text = "物流状态：正在运送"
            }
            logisticsBean.state.equals("3") -> {
                findViewById<TextView>(R.id.tv_logistics_status).text = "物流状态：已签收"
            }
            logisticsBean.state.equals("4") -> {
                findViewById<TextView>(R.id.tv_logistics_status).text = "物流状态：问题件"
            }
            else -> {
                findViewById<TextView>(R.id.tv_logistics_status).text = "物流状态："
            }
        }

        findViewById<TextView>(R.id.tv_org).text = "承运公司：" + logisticsBean?.delivery_name
        findViewById<TextView>(R.id.tv_num).text = "运单编号：" + logisticsBean?.logisticCode

       // Replaces the whole trace list with the one in this result rather than appending to it.
       adapter.setNewData(logisticsBean?.traces)

    }

    override fun getDataListError() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    private inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            //链接含 tel 时不在 WebView 中加载
            if (url.contains("tel")) {
                return true
            }
            view.loadUrl(url)
            return true
        }
    }


}
