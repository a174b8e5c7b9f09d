/*
 * Shows the user's after-sale refund requests in a paged, pull-to-refresh list, and turns each
 * row's button taps into presenter calls or screen launches. The presenter fetches pages and
 * reports back through the View callbacks. getDataList merges each result into dataList, which is
 * also the adapter's data, so adapter positions index it directly. The page counter is shared by
 * refresh, load-more, the error callback and the cancel and delete callbacks, each of which resets
 * or adjusts it. One courier-number dialog is built in initView and reused, with the tapped row
 * kept in remberPosition.
 */
package com.dorromex.dongdongshop.ui.mine.order

import android.app.AlertDialog
import android.app.Dialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.mine.order.afterservices.ApplyAfterServiceActivity
import com.dorromex.dongdongshop.ui.mine.order.seeaddress.SeeAddressActivity
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_refund.*
import org.jetbrains.anko.startActivity

class OrderRefundActivity : BaseKActivity(), OrderRefundContract.View {
    /**
     * Created on first use; initView attaches the view and onDestroy detaches it.
     */
    private val mPresenter by lazy { OrderRefundPresenter(this) }
    private lateinit var adapter: OrderRefundAdapter
    private var type: String = ""
    private val dataList = arrayListOf<OrderRefundBean>()
    /**
     * Page last requested: 1 means a fresh list that replaces dataList, and higher values append
     * to it.
     */
    var page = 1
    /**
     * Set by initDialog at the end of initView, so showing or dismissing it before that throws.
     */
    private lateinit var dialog: Dialog
    /**
     * Row whose courier number is being entered; the dialog's submit reads it to find refund_sn in
     * dataList.
     */
    var remberPosition:Int = 0

    override fun layoutId(): Int = R.layout.activity_refund

    /**
     * Only dismisses the dialog; unlike cancel or delete, a successful submit does not reload the
     * list.
     */
    override fun expressNumSuccess() {
        showToast("提交成功")
        dialog.dismiss()
    }

    override fun initData() {
        mPresenter.getDataList(page)
    }

    override fun initView() {
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "售后"
        mPresenter.attachView(this)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            //刷新
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1, so getDataList clears the old rows before adding new
                // ones.
                page = 1
                mPresenter.getDataList(page)
            }

            //加载
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; getDataListError undoes it if the page fails, so
                // a failing page 3 sets the counter back to 2.
                page++
                mPresenter.getDataList(page)
            }
        })
        adapter = OrderRefundAdapter()
        // Tapping the row body opens the product page for the item's item_ids.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as OrderRefundBean
            startActivity<CommodityActivity>("itemId" to bean.item_ids)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as OrderRefundBean
            when (view.id) {
                //填写快递 重新申请
                R.id.btn_input_num -> {
                    // refund_type and refund_status are strings parsed here; !! and toInt throw on
                    // null or non-numeric values. Status values not listed in these branches do
                    // nothing.
                    when (bean.refund_type!!.toInt()) {
                        2 -> {
                            when (bean.refund_status!!.toInt()) {
                                //已完成时填写快递单号
                                1 -> {
                                    // Saved before show so the dialog's submit knows which row's
                                    // refund_sn to send.
                                    remberPosition = position
                                    dialog.show()
                                }
                                //已拒绝时重新申请
                                -1 -> {
                                    reAppleRefund(bean)
                                }
                            }
                        }
                        else -> {
                            when (bean.refund_status!!.toInt()) {
                                //已拒绝时重新申请
                                -1 -> {
                                    reAppleRefund(bean)
                                }
                            }
                        }
                    }
                }
                //取消申请 删除申请
                R.id.btn_agree -> {
                    // Both refund types handle this button the same way: status 0 or -1 cancels
                    // and 1 deletes, and each success reloads page 1.
                    when (bean.refund_type!!.toInt()) {
                        2 -> {
                            when (bean.refund_status!!.toInt()) {
                                //处理中或已拒绝时取消申请
                                0,-1 -> {
                                    mPresenter.cancelRefund(bean.rid)
                                }
                                //已完成时删除申请
                                1 -> {
									mPresenter.delRefund(bean.rid)
                                }
                            }
                        }
                        else -> {
                            when (bean.refund_status!!.toInt()) {
                                //处理中或已拒绝时取消申请
                                0,-1 -> {
                                    mPresenter.cancelRefund(bean.rid)
                                }
                                //已完成时删除申请
                                1 -> {
									mPresenter.delRefund(bean.rid)
                                }
                            }
                        }
                    }
                }
                //查看地址
                R.id.btn_address -> {
                    when (bean.refund_type!!.toInt()) {
                        2 -> {
                            when (bean.refund_status!!.toInt()) {
                                //已完成
                                1 -> {
                                    // Passes seller_msg as the address; the adapter shows this
                                    // button only for type 2 with status 1.
                                    startActivity<SeeAddressActivity>("address" to bean.seller_msg)
                                }
                            }
                        }
                    }
                }
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_view.adapter = adapter
        // Runs last in initView so the dialog exists before any item click can show it.
        initDialog()
    }

    /**
     * Builds the courier dialog once; a tap outside does not close it, only the cancel button or a
     * successful submit through expressNumSuccess.
     */
    fun initDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_refund, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        val et_express_name = view.findViewById<EditText>(R.id.et_express_name)
        val et_express_num = view.findViewById<EditText>(R.id.et_express_num)
        view.findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dialog.dismiss() }
        view.findViewById<TextView>(R.id.tv_show_code).setOnClickListener {
            // The empty checks use trimmed text, but the raw text is what gets sent to the
            // presenter.
            if (et_express_name.text.toString().trim().isEmpty()) {
                showToast("请填写快递公司名称")
                return@setOnClickListener
            }
            if (et_express_num.text.toString().trim().isEmpty()) {
                showToast("请填写物流单号")
                return@setOnClickListener
            }
            // Finds refund_sn through remberPosition, which relies on adapter positions matching
            // dataList indices.
            mPresenter.expressNum(dataList[remberPosition].refund_sn,et_express_name.text.toString(),et_express_num.text.toString())
        }
    }

    /**
     * 重新申请
     */
    fun reAppleRefund(bean: OrderRefundBean) {
        // Opens the apply screen prefilled from the row; refund_id carries rid, and spec is filled
        // from item_code.
        startActivity<ApplyAfterServiceActivity>(
                "order_id" to bean.order_id,
                "itemid" to bean.item_ids,
                "images" to bean.thumb,
                "name" to bean.name,
                "spec" to bean.item_code,
                "refund_id" to bean.rid)
    }

    /**
     * A page-1 result replaces the rows and later pages append; the same dataList is handed to the
     * adapter each time. Both indicators are finished because either refresh or load-more could
     * have started the request.
     */
    override fun getDataList(list: List<OrderRefundBean>) {
        if (page == 1) {
            dataList.clear()
        }
        dataList.addAll(list)
        adapter.setNewData(dataList)
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    override fun getDataListError() {
        // The failed page is asked for again by the next load-more.
        if (page > 1) page--
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    override fun cancelRefundSuccess() {
        ToastUtils.showShort("取消成功")
        // Reloads from page 1 so the row's new state replaces the old list.
        page = 1
        mPresenter.getDataList(page)
    }

    override fun delRefundSuccess() {
        ToastUtils.showShort("删除成功")
        page = 1
        mPresenter.getDataList(page)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView.
        mPresenter.detachView()
    }
}
