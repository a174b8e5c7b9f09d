/*
 * Runs the VIP membership screen, showing the user's membership state, a list of benefit entries
 * and a paged product list, all fed by a presenter through the MyVipContract.View callbacks. The
 * flow starts in initData with isVip. onIsVip then sets which sections are visible and requests
 * the benefit list, and when the status is not "0" it also loads page 1 of products. The refresh
 * and load-more listeners set the shared page counter before each getDataList call, and the result
 * callbacks read that counter to decide whether to replace the list or append to it.
 */
package com.dorromex.dongdongshop.ui.mine.myvip

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.dorromex.dongdongshop.widget.XInvite2Dialog
import com.dorromex.dongdongshop.widget.XInviteDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_my_vip.*
import org.jetbrains.anko.startActivity

class MyVipActivity : BaseKActivity(), MyVipContract.View {
    /**
     * A page with fewer than 10 items is treated as the last one. A page of 7 stops further
     * load-more, while a page of exactly 10 still allows another request.
     */
    override fun onGetDataList(list: List<SearchResultBean>) {
        if (list.size < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 comes from a refresh or from onIsVip, so the backing list is replaced; any later
        // page is appended to it.
        if (page == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refreshLayout.finishRefresh(1000)
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refreshLayout.finishLoadMore()
        }
    }

    override fun getDataError() {
        // Every failure marks the list as having no more data, even on page 1, and then closes
        // whichever indicator the current page opened.
        refreshLayout.finishLoadMoreWithNoMoreData()
        if (page == 1) {
            refreshLayout.finishRefresh(1000)
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView.
        mPresenter.detachView()
    }

    override fun onIsVip(bean: VipBean) {
        // This stored value is read again in onGetVipStr, so it must be set before that callback
        // arrives. "0" selects the inactive layout, and any other value selects the active one.
        is_vip = bean.is_vip
        if (is_vip == "0") {
            tv_user_no.setText("未激活")

            ll_submit.setVisibility(View.VISIBLE)
            ll_good.setVisibility(View.GONE)
            ll_more_1.setVisibility(View.GONE)
            // Inactive users get only the benefit list and no product request.
            mPresenter.getVipStr()
        } else {
            tv_user_no.setText("邀请码：" + bean.user_no)
            ll_more_1.setVisibility(View.VISIBLE)
            ll_submit.setVisibility(View.GONE)
            ll_good.setVisibility(View.VISIBLE)
            mPresenter.getVipStr()
            // Resets paging before the first product request, so onGetDataList replaces rather
            // than appends.
            page = 1
            mPresenter.getDataList(page)

        }

    }

    override fun onActVip(info: String) {
        showToast(info)
        // Re-runs the status check after activation, so onIsVip rebuilds the layout for the new
        // state.
        mPresenter.isVip()
    }

    override fun onGetVipStr(list: List<VipStrBean>) {
        vipStrBeanList.clear()
        vipStrBeanList.addAll(list)

        // Inactive users see the full benefit list with the toggle row hidden, while active users
        // start collapsed to the first two entries.
        if (is_vip == "0") {
            is_shou = false
            shou(false)
        } else {
            is_shou = true
            shou(true)
        }
    }

    /**
     * The presenter is created on first use, which is the attachView call in initView.
     */
    private val mPresenter by lazy { MyVipPresenter(this) }
    /**
     * Collapsed state of the benefit list, flipped by taps on ll_more_1.
     */
    var is_shou = false
    /**
     * Full benefit list from the last onGetVipStr, from which shou picks what to display.
     */
    var vipStrBeanList = ArrayList<VipStrBean>()

    override fun initView() {
        // Must run before any presenter request so results have a view to come back to.
        mPresenter.attachView(this)

        ll_back.setOnClickListener {
            finish()
        }
        ll_more_1.setOnClickListener {
            if (is_shou) {
                is_shou = false
                shou(false)
            } else {
                is_shou = true
                shou(true)
            }
        }
        refreshLayout.setNestedScrollingEnabled(false)
        refreshLayout.setFocusableInTouchMode(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is incremented before the request, so the result callback sees a page
                // other than 1 and appends.
                page += 1
                mPresenter.getDataList(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList(page)
            }
        })
        adapter = VipGoodAdapter()
        // Item taps and child-view taps both open the product screen, passing the item's id under
        // "itemId".
        adapter.setOnItemClickListener { adapter, view, i ->
            val bean = adapter.data[i] as SearchResultBean
            startActivity<CommodityActivity>("itemId" to bean.id)
        }
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val bean = adapter.data[i] as SearchResultBean
            startActivity<CommodityActivity>("itemId" to bean.id)
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        vipStrAdapter = VipStrAdapter()
        recycler_view_vip.layoutManager = LinearLayoutManager(this)
        recycler_view_vip.adapter = vipStrAdapter
        ll_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Kept in a field so the fallback dialog's cancel button can reopen this same
                // dialog.
                xInvite2Dialog = XPopup.Builder(this@MyVipActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(XInvite2Dialog(this@MyVipActivity, object : XInvite2Dialog.PrivateDialogDelegate {
                            override fun onKnow(code: String) {
                                // With an empty code, a second dialog either confirms activation
                                // without a code or, on cancel, reopens the code-entry dialog.
                                if (code == "") {
                                    // Empty invite code: confirm activation without one, or go back to the code dialog
                                    XPopup.Builder(this@MyVipActivity)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(XInviteDialog(this@MyVipActivity, object : XInviteDialog.PrivateDialogDelegate {
                                                override fun onKnow() {
                                                    mPresenter.actVip("")
                                                }

                                                override fun onCancle() {
                                                    xInvite2Dialog.show()
                                                }
                                            })).show()
                                } else {
                                    // The result arrives in onActVip.
                                    mPresenter.actVip(code)
                                }
                            }

                            // Cancel triggers no request.
                            override fun onCancle() {
                            }
                        })) as XInvite2Dialog
                xInvite2Dialog.show()
            }
        })


    }

    override fun initData() {
        // Every other request follows from the onIsVip result.
        mPresenter.isVip()
    }

    private lateinit var adapter: VipGoodAdapter
    private lateinit var vipStrAdapter: VipStrAdapter
    lateinit var xInvite2Dialog: XInvite2Dialog
    private val data = ArrayList<SearchResultBean>()
    /**
     * Shared by the listeners and both result callbacks.
     */
    private var page = 1
    /**
     * Treated as inactive until onIsVip stores the real status.
     */
    var is_vip = "0"

    override fun layoutId(): Int {
        return R.layout.activity_my_vip;
    }

    override fun useImmersionBar(): Boolean {
        return true
    }

    // true: show only the first two entries; false: show the full list
    fun shou(is_shou: Boolean) {
        var datas = ArrayList<VipStrBean>()
        datas.clear()
        // When collapsed, two or more entries show entries 0 and 1, a single entry shows alone,
        // and an empty list shows nothing. The arrow icon and ll_more follow the state.
        if (is_shou) {
            if (!vipStrBeanList.isEmpty()) {
                datas.add(vipStrBeanList.get(0))
                if (vipStrBeanList.size > 1) {
                    datas.add(vipStrBeanList.get(1))
                }
            }
            iv_image.setImageResource(R.mipmap.qd_right_xx)
            ll_more.setVisibility(View.VISIBLE)
        } else {
            ll_more.setVisibility(View.GONE)
            iv_image.setImageResource(R.mipmap.qd_right_xs)
            // This is the vipStrBeanList instance itself, not a copy, so the next clear and addAll
            // in onGetVipStr mutate the same list.
            datas = vipStrBeanList
        }
        vipStrAdapter.setNewData(datas)
    }


}
