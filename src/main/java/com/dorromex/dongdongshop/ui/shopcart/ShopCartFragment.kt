/*
 * Runs the shopping-cart screen as a ShopCartContract.View: it asks ShopCartPresenter for the cart
 * and shows the items in a RecyclerView through CartAdapter. User actions change dataList in place
 * and send matching requests to the presenter: toggling an item, select-all, plus and minus,
 * deleting and checkout. Presenter callbacks either reload the whole list or apply the pending
 * quantity change. A quantity change first records the row in positionMember and the direction in
 * itemType, so upDateCartSuccess knows what to apply; these fields hold one pending change at a
 * time. Selection lives as the string flags "1"/"0" in each item's status, and setTotalPrices
 * recomputes the total from those flags.
 */
package com.dorromex.dongdongshop.ui.shopcart

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView

import cc.shinichi.library.tool.utility.ui.ToastUtil

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.confirmorder.ConfirmOrderActivity
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_shop.*

import org.jetbrains.anko.startActivity

class ShopCartFragment : BaseKFragment(), ShopCartContract.View {

    var MODE_EDIT = false                //编辑模式
    var MODE_SELECT_ALL = false          //全选模式
    var adapter: CartAdapter? = null
    var cartBean: CartBean? = null
    /**
     * Row index of the quantity change awaiting confirmation; upDateCartSuccess reads it.
     */
    var positionMember = 0
    /**
     * Built lazily on first use, which is the attachView call in initView, so it casts activity
     * only once the fragment's views are being set up.
     */
    val mPresenter by lazy { ShopCartPresenter(activity as Context) }

    /**
     * Holds the items from the last cart load and is passed to setNewData, so in-place edits to
     * status or quantity show up after notifyDataSetChanged.
     */
    var dataList = arrayListOf<CartBean.ItemList>()
    /**
     * Not kept in sync by single-item toggles; it is rebuilt from the status flags before checkout
     * and delete.
     */
    var selectedList = arrayListOf<CartBean.ItemList>()
    var page = 1
    /**
     * 1 means decrement and 2 means increment; with the starting -1, upDateCartSuccess changes no
     * quantity.
     */
    var itemType = -1

    override fun getLayoutId(): Int = R.layout.fragment_shop

    override fun initView() {
        mPresenter.attachView(this)
        adapter = CartAdapter()
        rv_cart.layoutManager = LinearLayoutManager(activity as Context, LinearLayoutManager.VERTICAL, false)
        adapter?.bindToRecyclerView(rv_cart)
        // Opens the product page for the tapped row, passing its item_id.
        adapter?.setOnItemClickListener { adapter, view, position ->
            context?.startActivity<CommodityActivity>("itemId" to dataList[position].item_id)
        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ic_select) {
                //选择按钮
                val selectstatus: String
                // Any status other than "1" counts as unselected, so the toggle turns it into "1".
                if (dataList[position].status == "1") {
                    dataList[position].status = "0"
                    selectstatus = "0"
                } else {
                    dataList[position].status = "1"
                    selectstatus = "1"
                }
                // If this toggle leaves every row selected, one select-all request ("1", "", "1")
                // is sent instead of the per-item request carrying this row's id and new status.
                if (checkAll()) {
                    MODE_SELECT_ALL = true
                    iv_all.setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
                    mPresenter.upDateSelectStatus("1", "", "1")
                } else {
                    MODE_SELECT_ALL = false
                    iv_all.setImageResource(R.mipmap.commodity_dizhi_icon_default)
                    mPresenter.upDateSelectStatus(selectstatus, dataList[position].id, "")
                }
                setTotalPrices()
                adapter.notifyDataSetChanged()
            } else if (view.id == R.id.iv_subtract) {
                //减号
                var number = dataList[position].quantity.toInt()
                // At quantity 1 nothing is sent, and the button stays clickable.
                if (number <= 1) {
                    ToastUtils.showShort("商品数量不能在减少了")
                    return@setOnItemChildClickListener
                }
                itemType = 1
                positionMember = position
                (adapter.getViewByPosition(
                        position,
                        R.id.iv_subtract
                ) as ImageView?)?.isClickable = false
                // Sends the new quantity (3 becomes 2). dataList keeps the old value until
                // upDateCartSuccess applies the decrement and makes the button clickable again.
                mPresenter.upDateCart(dataList[position].item_id, --number, dataList[position].item_code)
            } else if (view.id == R.id.iv_add) {
                //加号
                itemType = 2
                positionMember = position
                var number = dataList[position].quantity.toInt()
                // Stops at the stock limit: quantity 5 with stock "5" shows the toast and sends no
                // request.
                if (number >= dataList[position].stock.toInt()) {
                    ToastUtils.showShort("库存不足")
                    return@setOnItemChildClickListener
                }
                (adapter.getViewByPosition(
                        position,
                        R.id.iv_add
                ) as ImageView?)?.isClickable = false
                mPresenter.upDateCart(dataList[position].item_id, ++number, dataList[position].item_code)
            }
        }
        refresh_layout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page=1
                getData()
            }

        })
        // Only pull-to-refresh reloads; paging is switched off.
        refresh_layout.setEnableLoadMore(false)
        //编辑按钮
        tv_edit.setOnClickListener {
            // Edit mode hides the ll_money total row; the label switches between "编辑" and "完成".
            if (MODE_EDIT) {
                MODE_EDIT = false
                ll_money.visibility = View.VISIBLE
                tv_edit.text = "编辑"
            } else {
                MODE_EDIT = true
                ll_money.visibility = View.GONE
                tv_edit.text = "完成"
            }
        }
        //全选
        ll_all.setOnClickListener {
            if (MODE_SELECT_ALL) {
                MODE_SELECT_ALL = false
                // Clears every flag locally, then sends "0" with the select-all marker so the
                // server clears all items too.
                for (i in 0 until dataList.size) {
                    dataList[i].status = "0"
                }
                iv_all.setImageResource(R.mipmap.commodity_dizhi_icon_default)
                adapter?.notifyDataSetChanged()
                selectedList.clear()
                tv_money_total.text = "合计￥0"
                mPresenter.upDateSelectStatus("0", "", "1")
            } else {
                MODE_SELECT_ALL = true
                for (i in 0 until dataList.size) {
                    dataList[i].status = "1"
                }
                iv_all.setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
                adapter?.notifyDataSetChanged()
                selectedList.clear()
                selectedList.addAll(dataList)
                setTotalPrices()
                mPresenter.upDateSelectStatus("1", "", "1")
            }
        }

        //立即购买
        ll_buy_now.setOnClickListener {
            // Rebuilds the selection from the flags, because single-item toggles only change
            // status.
            selectedList.clear()
            for (j in 0 until dataList.size) {
                if (dataList[j].status == "1") {
                    selectedList.add(dataList[j])
                }
            }
            if (selectedList.size > 0) {
                var goodsIds = ""
                for (i in 0 until selectedList.size) {
                    goodsIds += selectedList[i].id + ","
                }
                // Drops the trailing comma, so "12,15," becomes "12,15"; the list is known to be
                // non-empty here.
                goodsIds = goodsIds.substring(0, goodsIds.length - 1)
                context?.startActivity<ConfirmOrderActivity>("ids" to goodsIds)
            } else {
                ToastUtil.getInstance()._short(activity as Context, "请选择要结算的商品")
            }
        }
        tv_delete.setOnClickListener {
            selectedList.clear()
            for (j in 0 until dataList.size) {
                if (dataList[j].status == "1") {
                    selectedList.add(dataList[j])
                }
            }
            if (selectedList.size > 0) {
                // The ids are built inside the confirm handler from selectedList as it stands when
                // the user confirms.
                AlertDialog.Builder(activity as Context).setMessage("确认要删除吗?")
                        .setPositiveButton("确认", DialogInterface.OnClickListener { di, i ->
                            var ids = ""
                            for (i in 0 until selectedList.size) {
                                ids += selectedList[i].id + ","
                            }
                            ids = ids.substring(0, ids.length - 1)
                            Log.e("tenda", "ids:$ids")
                            mPresenter.deleteCart(ids)
                        })
                        .setNegativeButton("取消", null).show()
            } else {
                ToastUtil.getInstance()._short(activity as Context, "请选择要删除的商品")
            }
        }
    }

    /**
     * getData also runs from setUserVisibleHint and onResume, so the cart can be requested several
     * times while the screen appears.
     */
    override fun lazyLoad() {
        getData()
    }

    fun getData() {
        // When logged out, no request is made, and only the empty state is shown.
        if (LoginUtils.isLogin()) {
            mPresenter.getCartList()
        } else {
            ll_empty.visibility = View.VISIBLE
            ll_settle.visibility = View.GONE
            tv_edit.visibility = View.GONE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            getData()
        }
    }

    override fun onResume() {
        super.onResume()
        getData()
    }

    /**
     * Replaces dataList with bean.list. The select-all icon follows the server's all_status, not
     * checkAll.
     */
    override fun onCartListSuccess(bean: CartBean) {
        cartBean = bean
        refresh_layout.finishRefresh()
        dataList.clear()
        dataList.addAll(bean.list)
        // An empty cart shows the placeholder and hides the settlement bar and the edit button.
        if (dataList.isEmpty()) {
            adapter?.notifyDataSetChanged()
            ll_empty.visibility = View.VISIBLE
            ll_settle.visibility = View.GONE
            tv_edit.visibility = View.GONE
        } else {
            adapter?.setNewData(dataList)
            ll_empty.visibility = View.GONE
            ll_settle.visibility = View.VISIBLE
            tv_edit.visibility = View.VISIBLE
        }

        if (bean.all_status == 1) {
            MODE_SELECT_ALL = true
            iv_all.setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
        } else {
            MODE_SELECT_ALL = false
            iv_all.setImageResource(R.mipmap.commodity_dizhi_icon_default)
        }
        setTotalPrices()
    }

    override fun onUpdateSelectStatusSuccess() {
    }

    override fun deleteCartSuccess() {
        // After a delete the whole cart is reloaded, which also refreshes selection and totals.
        page = 1
        getData()
    }

    override fun upDateCartSuccess() {
        // Applies the change recorded before the request. With itemType 1 and quantity "2", it
        // stores "1" and makes the minus button clickable again; with itemType 2, "2" becomes "3".
        var number = dataList[positionMember].quantity.toInt()
        if (itemType == 1) {
            if (number > 1) {
                dataList[positionMember].quantity = (--number).toString()
                (adapter?.getViewByPosition(
                        positionMember,
                        R.id.iv_subtract
                ) as ImageView?)?.isClickable = true
            }
        } else if (itemType == 2) {
            dataList[positionMember].quantity = (++number).toString()
            (adapter?.getViewByPosition(
                    positionMember,
                    R.id.iv_add
            ) as ImageView?)?.isClickable = true
        }
        setTotalPrices()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Returns true for an empty list, and only the exact flag "0" counts as unselected.
     */
    fun checkAll(): Boolean {
        for (i in 0 until dataList.size) {
            if (dataList[i].status == "0") return false
        }
        return true
    }

    fun setTotalPrices() {
        // Sums price times quantity over selected rows in Float: price "9.90" with quantity "3"
        // adds 29.7, which shows as "合计￥29.70".
        var total = 0f
        for (j in 0 until dataList.size) {
            if (dataList[j].status == "1") {
                total += dataList[j].price.toFloat() * dataList[j].quantity.toInt()
            }
        }
        tv_money_total.text = "合计￥" + String.format("%.2f", total)
    }
}
