/*
 * Lists the user's lottery wins and lets them claim an unclaimed prize by choosing a delivery
 * address. Loading goes through MyLotteryPresenter.getDataList into onGetDataList. Tapping an
 * item's claim button when its receiver_id is 0 stores that item in selectLottery and opens
 * MyAddressActivity. The chosen address comes back as a GET_ADDRESS_CODE EventBus event, which
 * calls onLottery for the stored item. After a successful claim the list is reloaded.
 */
package com.dorromex.dongdongshop.ui.mine.mylotter

import android.annotation.SuppressLint
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.mine.myaddress.AddressBean
import com.dorromex.dongdongshop.ui.mine.myaddress.MyAddressActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import kotlinx.android.synthetic.main.activity_my_lotter.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MyLotteryActivity : BaseKActivity(), MyLotteryContract.View {

    override fun useEventBus(): Boolean {
        return true
    }

    override fun onLotterySuccess(msg: String) {
        showToast(msg)
        // Reloading lets the adapter redraw each item's claim label from the fresh receiver_id
        // values.
        mPresenter.getDataList(true)
    }

    private val mPresenter by lazy { MyLotteryPresenter(this) }

    /**
     * Last item whose claim button was tapped; the address event uses its id, so it must be set
     * before the address screen returns.
     */
    var selectLottery: MyLotteryBean? = null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mPresenter.attachView(this)

        view_back.setOnClickListener {
            finish()
        }


        tv_toolbar_title.text = "中奖记录"

        initAdapter()
    }

    private var addressDefaultId = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        when (event.code) {
            EventCode.GET_ADDRESS_CODE -> {
                // The payload is cast to AddressBean; a payload of another type under this code
                // would throw ClassCastException.
                addressDefaultId = (event.t as AddressBean).id

                if (addressDefaultId.isNotEmpty()) {
                    mPresenter.onLottery(
                        selectLottery?.id.toString(),
                        addressDefaultId
                    )
                }
            }
        }
    }

    private lateinit var adapter: MyLotteryAdapter
    private fun initAdapter() {
        adapter = MyLotteryAdapter().apply {
            setOnItemChildClickListener { _, view, position ->
                val bean = data[position]
                when (view.id) {
                    R.id.tv_select -> {
                        selectLottery = data[position]
                        //未选择收货地址时去选择地址
                        if (selectLottery?.receiver_id!!.toInt() == 0) {
                            startActivity<MyAddressActivity>("type" to 1, "default" to "")
                        }
                    }
                }
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recycler_view.adapter = adapter
    }

    override fun initData() {

        mPresenter.getDataList(true)


    }

    override fun onGetDataList(list: MutableList<MyLotteryBean>) {
        adapter.setNewData(list)
        refresh_layout.finishRefresh()

        // An empty list shows the empty layout and hides view_clear; a non-empty one does the
        // reverse.
        if (list.isNotEmpty()) {
            layout_empty.visibility = View.GONE
            view_clear.visibility = View.VISIBLE
        } else {
            layout_empty.visibility = View.VISIBLE
            view_clear.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_lotter
    }


}
