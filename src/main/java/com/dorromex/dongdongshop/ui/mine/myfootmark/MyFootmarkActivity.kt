/*
 * Shows the user's browsing history as a paged list where a row can be opened, one entry can be
 * deleted, or the whole history can be cleared. The presenter is attached in initView and detached
 * in onDestroy. The activity keeps the page counter and the accumulated rows, asks the presenter
 * for a page, and gets back onGetDataList or getDataError. Delete and clear each need a
 * confirmation dialog, and on success the list reloads from page 1.
 */
package com.dorromex.dongdongshop.ui.mine.myfootmark

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.customview.CustomBubbleDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.xujiaji.happybubble.BubbleDialog

import kotlinx.android.synthetic.main.activity_my_footmark.*
import org.jetbrains.anko.startActivity

class MyFootmarkActivity : BaseKActivity(), MyFootmarkContract.View {

    /**
     * Created on first use. initView attaches it before any request is sent.
     */
    private val mPresenter: MyFootmarkPresenter by lazy { MyFootmarkPresenter(this) }

    private lateinit var adapter: MyFootmarkAdapter
    /**
     * Rows gathered across pages. On page 1 this same list is passed to setNewData, so later
     * addAll calls show up after notifyDataSetChanged.
     */
    private val data: ArrayList<FootmarkBean> = ArrayList()
    /**
     * Page number, starting at 1, sent as "p". onGetDataList and getDataError read it to choose
     * between refresh and load-more handling, so it must be set before each request.
     */
    private var page = 1
    override fun layoutId(): Int {
        return R.layout.activity_my_footmark
    }

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "我的足迹"
        view_clear.setOnClickListener {
            MaterialDialogUtils.showBasicDialog(this, "提示", "确认要清空?")
                    .onPositive { _, _ -> mPresenter.delBrowse() }
                    .show()
        }
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // A failed load never lowers this again. getDataError stops further load-more, so
                // the next request comes from a refresh that resets the page to 1.
                page++
                mPresenter.getDataList(page, true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Setting the page to 1 makes onGetDataList replace the rows instead of appending
                // to them.
                page = 1
                mPresenter.getDataList(page, true)
            }
        })
        adapter = MyFootmarkAdapter()
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val bean = adapter.data[i] as FootmarkBean
            // Opens the product page and passes the row's id as the "itemId" extra.
            startActivity<CommodityActivity>("itemId" to bean.id)
        }
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as FootmarkBean
            when (view.id) {
                R.id.tv_delete -> {
                    // A bubble menu anchored to the tapped delete button. Its button opens a
                    // second confirmation before anything is removed.
                    val dialog = CustomBubbleDialog(this@MyFootmarkActivity, 1)
                            .setPosition<CustomBubbleDialog>(BubbleDialog.Position.BOTTOM, BubbleDialog.Position.TOP)
                            .setClickedView<CustomBubbleDialog>(view)
                            .setOffsetY<CustomBubbleDialog>(-10)
                    // The bean is captured when the row is tapped, and its id is what gets
                    // removed. The bubble is cancelled right after the confirmation opens, so only
                    // the confirmation stays on screen.
                    dialog.setClickListener(object : CustomBubbleDialog.OnClickCustomButtonListener {
                        override fun onClick(string: String) {
                            MaterialDialogUtils.showBasicDialog(this@MyFootmarkActivity, "提示", "确认要删除该足迹?")
                                    .onPositive { _, _ -> mPresenter.removeBrowse(bean.id) }
                                    .show()
                            dialog.cancel()
                        }
                    })
                    dialog.show()
                }
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recycler_view.adapter = adapter
    }

    override fun initData() {
        // The first load asks for page 1 because page starts at 1.
        mPresenter.getDataList(page, true)
    }

    override fun onGetDataList(list: MutableList<FootmarkBean>) {
        // A page with fewer than 10 items is the last one
        if (list.size < 10) {
            // Example: 10 rows keep load-more enabled, but 9 rows end it. This holds on page 1 as
            // well, so a short first page also turns load-more off.
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 covers the first load, pull-to-refresh, and the reload after a delete or clear.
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
        // Checks the accumulated list, so the clear button is hidden only when there are no rows
        // at all.
        if (data.isEmpty()) {
            layout_empty.visibility = View.VISIBLE
            view_clear.visibility = View.GONE
        } else {
            layout_empty.visibility = View.GONE
            view_clear.visibility = View.VISIBLE
        }
    }

    override fun getDataError() {
        // Any failure turns off further load-more, including on page 1.
        refresh_layout.finishLoadMoreWithNoMoreData()
        if (page == 1) {
            refresh_layout.finishRefresh(1000)
        } else {
            refresh_layout.finishLoadMore()
        }
    }

    override fun removeBrowseSuccess() {
        ToastUtils.showShort("已删除")
        // Reloads the whole list from page 1 instead of removing the row locally.
        page = 1
        mPresenter.getDataList(page, true)
    }

    override fun delBrowseSuccess() {
        ToastUtils.showShort("已清空")
        page = 1
        mPresenter.getDataList(page, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
