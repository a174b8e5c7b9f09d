/*
 * Shows one prize item and lets the user choose a delivery address, request shipping, open the
 * logistics view or confirm receipt. initData asks the presenter to load the item by the "id"
 * intent extra, and getMineUserGoodsInfoSuccess stores the result in bean and fills the views. The
 * click handlers read bean.info.status, so what they do depends on that load having finished. An
 * address picked in MyAddressActivity comes back through an EventBus event that updates
 * addressDefaultId. After a successful address or receipt call, the screen posts
 * REFRESH_PRIZE_CODE and closes.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.settlement

import android.support.constraint.Group
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.ui.mine.myaddress.AddressBean
import com.dorromex.dongdongshop.ui.mine.myaddress.MyAddressActivity
import com.dorromex.dongdongshop.ui.mine.order.logistics.LogisticsActivity
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.LogUtils
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class AssociationSettlementActivity : BaseKActivity(), AssociationSettlementContract.View {
    /**
     * Holds the address id sent with the shipping request. It is set from the loaded address or
     * from an address-picker event, and stays empty while no address is known.
     */
    var addressDefaultId="";
    override fun initView() {
        mPresenter.attachView(this)
        findViewById<View>(R.id.view_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_toolbar_title).text = "我的奖品"
        // The address block starts hidden with the "add address" prompt shown, until loaded or
        // picked data supplies an address.
        findViewById<Group>(R.id.group1).visibility = View.GONE
        findViewById<TextView>(R.id.tv_add_address).visibility = View.VISIBLE
        findViewById<View>(R.id.view1).setOnClickListener {
            // the address can only be changed while the status is "0"
            if(bean.info.status=="0"){
                // The chosen address returns as a GET_ADDRESS_CODE event handled in
                // onMessageEvent, not as an activity result.
                startActivity<MyAddressActivity>("type" to 1, "default" to addressDefaultId)
            }
        }
        findViewById<View>(R.id.view_status1).setOnClickListener {
            if(bean.info.status=="0"){
                // Status "0" asks for confirmation, status "1" only shows a toast, and any other
                // status makes the tap do nothing.
                MaterialDialogUtils.showBasicDialog(this, "提示", "发货该商品？")
                        .onPositive { _, _ ->
                            if(addressDefaultId==""){
                                ToastUtils.showShort("请先选择收货地址")
                            }else{
                                mPresenter.chackeAddress(intent.getStringExtra("id"),addressDefaultId)
                            }

                        }.show()
            }else if(bean.info.status=="1"){
                ToastUtils.showShort("请等待收货")
            }


        }
        findViewById<View>(R.id.view_status2).setOnClickListener {
            // This handler has no status check and passes the same item id as the order_id extra.
            startActivity<LogisticsActivity>("order_id" to intent.getStringExtra("id"))
        }
        findViewById<View>(R.id.view_status3).setOnClickListener {
            // This handler has no status check, so confirming sends chackeStatus whatever the
            // current status is.
            MaterialDialogUtils.showBasicDialog(this, "提示", "确认已收货")
                    .onPositive { dialog, which ->
                        mPresenter.chackeStatus(intent.getStringExtra("id"))
                    }.show()
        }
    }

    override fun useEventBus() = true

    override fun layoutId(): Int {
        return R.layout.activity_association_settlement
    }

    /**
     * Created lazily on its first use, which is the attachView call in initView.
     */
    val mPresenter: AssociationSettlementPresenter by lazy { AssociationSettlementPresenter(this) }
    /**
     * Replaced by the loaded result. Until then the click handlers read this default bean.
     */
    var bean: AssociationSettlementBean = AssociationSettlementBean()
    override fun initData() {

        LogUtils.v(intent.getStringExtra("id"))

        mPresenter.getMineUserGoodsInfo(intent.getStringExtra("id"))
    }

    override fun getMineUserGoodsInfoSuccess(settlementBean: AssociationSettlementBean) {
        bean = settlementBean
        // isNullOrEmpty is true both when address is null and when its id is null or "". In either
        // case the prompt stays and addressDefaultId is left unchanged.
        if (settlementBean.address?.id.isNullOrEmpty()) {
            findViewById<Group>(R.id.group1).visibility = View.GONE
            findViewById<TextView>(R.id.tv_add_address).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.group1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_add_address).visibility = View.GONE

            findViewById<TextView>(R.id.tv_name).text = settlementBean.address.name
            findViewById<TextView>(R.id.tv_phone).text = settlementBean.address.mobile
            // Area and street address are joined with a space, for example "A" and "B" gives "A
            // B".
            findViewById<TextView>(R.id.tv_address).text = settlementBean.address.area + " " + settlementBean.address.address
            addressDefaultId=settlementBean.address.id;
        }

        ImageLoader.loadImage(this, findViewById<ImageView>(R.id.iv_img), settlementBean.info.goodsImage)
        findViewById<TextView>(R.id.tv_title).text = settlementBean.info.goodsName
        findViewById<TextView>(R.id.tv_commodity_num).text = "数量:" + settlementBean.info.goodsNum


        // Statuses "0" and "1" both show group2 and differ only in the tv_status1 label. Status
        // "2" shows group3, and any other value hides both groups.
        if (settlementBean.info.status == "0") {
            findViewById<Group>(R.id.group2).visibility = View.VISIBLE
            findViewById<Group>(R.id.group3).visibility = View.GONE
            findViewById<TextView>(R.id.tv_status1).text = "确认收货地址"

        }else if (settlementBean.info.status == "1") {
            findViewById<Group>(R.id.group2).visibility = View.VISIBLE
            findViewById<Group>(R.id.group3).visibility = View.GONE
            findViewById<TextView>(R.id.tv_status1).text = "待发货"

        } else if (settlementBean.info.status == "2") {
            findViewById<Group>(R.id.group2).visibility = View.GONE
            findViewById<Group>(R.id.group3).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.group2).visibility = View.GONE
            findViewById<Group>(R.id.group3).visibility = View.GONE
        }


    }

    override fun chackeAddressSuccess() {
        // The refresh event is posted before finish() so it goes out while this screen is still
        // alive.
        EventBus.getDefault().post(Event(EventCode.REFRESH_PRIZE_CODE))

        ToastUtils.showShort("申请成功")
        finish()
    }

    override fun chackeStatusSuccess() {
        EventBus.getDefault().post(Event(EventCode.REFRESH_PRIZE_CODE))

        ToastUtils.showShort("已确认收货")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after super.onDestroy(), so presenter results no longer reach
        // this view.
        mPresenter.detachView()
    }

    /**
     * Delivered on the main thread, because the handler updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        when (event.code) {
            EventCode.GET_ADDRESS_CODE -> {
                // The cast assumes that every GET_ADDRESS_CODE event carries an AddressBean. Any
                // other payload throws a ClassCastException.
                val addressBean = event.t as AddressBean
                findViewById<TextView>(R.id.tv_name).text = addressBean.name
                findViewById<TextView>(R.id.tv_phone).text = addressBean.mobile
                // Unlike the loaded address, only the street address is shown here, without the
                // area. Event codes other than GET_ADDRESS_CODE are ignored.
                findViewById<TextView>(R.id.tv_address).text = addressBean.address
                addressDefaultId=addressBean.id;
                findViewById<Group>(R.id.group1).visibility =View.VISIBLE
                findViewById<TextView>(R.id.tv_add_address).visibility =View.GONE

            }
        }
    }
}
