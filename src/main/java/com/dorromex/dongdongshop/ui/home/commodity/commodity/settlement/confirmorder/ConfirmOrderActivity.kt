/*
 * Lets the user confirm an order and pay for it, by balance, WeChat or Alipay. initView wires the
 * clicks and initData asks the presenter for the order data, which comes back through
 * onConfrimOrderSuccess and fills the address, items, delivery fee, coupon and score rows. The
 * amounts are kept in fields, and reShowAllPrice recomputes the payable total from them whenever
 * the score toggle, the coupon or the delivery fee changes. The coupon and address screens report
 * back through EventBus events, and isMaySubmit blocks repeated pay taps until the presenter
 * reports back. WeChat results arrive as EventJ events and Alipay results through mHandler; both
 * end by opening the payment or order screen and finishing.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.confirmorder

import android.annotation.SuppressLint
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.text.TextUtils
import android.view.View
import com.alipay.sdk.app.PayTask
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.payment.PaymentActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.WechatBean
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.coupon.SettlementCouponActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.coupon.SettlementCouponBean
import com.dorromex.dongdongshop.ui.mine.myaddress.AddressBean
import com.dorromex.dongdongshop.ui.mine.myaddress.MyAddressActivity
import com.dorromex.dongdongshop.ui.mine.order.OrderActivity
import com.dorromex.dongdongshop.util.alipay.AuthResult
import com.dorromex.dongdongshop.util.alipay.PayResult
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.eventBus.EventJ
import com.dorromex.dongdongshop.util.utilcode.LogUtils
import com.dorromex.dongdongshop.util.utilcode.StringUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_confirm_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ConfirmOrderActivity : BaseKActivity(), ConfirmOrderContract.View {
    /**
     * Called after an address change asks the presenter for a new fee. It shows the fee with two
     * decimals, stores it and recomputes the total; a price that is not a number lands in the
     * catch and shows a toast.
     */
    override fun getDeliverySuccess(bean: DeliveryBean) {
        try {
            tv_delivery_price.setText("¥" + String.format("%.2f", bean.price.toDouble()))
            deliveryAmount = bean.price.toDouble()
            reShowAllPrice(totalAmount, deliveryAmount, integralDeduction, couponNum)
        } catch (e: Exception) {
            ToastUtils.showShort("数据异常")
        }
    }

    /**
     * Posts the payment-type and user-info change events, opens the payment screen and closes this
     * one.
     */
    override fun orderPayByBlanceSuccess(list: List<String>) {
        EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
        EventBus.getDefault().post(Event(EventCode.CHANGE_USERINFO_CODE))
        startActivity<PaymentActivity>()
        finish()
    }

    /**
     * The order string from the server is handed to the Alipay SDK on a new thread, because
     * PayTask.pay blocks until the user finishes.
     */
    override fun orderPayByAliPaySuccess(msg: String) {
        try {
            val payRunnable = Runnable {
                val alipay = PayTask(this@ConfirmOrderActivity)
                val result = alipay.pay(msg, true)
                // This local msg shadows the parameter; from here on it is the Message that
                // carries the raw result to mHandler with what = 1, so the result is handled on
                // the main thread.
                val msg = Message()
                msg.what = 1
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            val payThread = Thread(payRunnable)
            payThread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a PayReq from the server-signed fields and sends it to the WeChat app; the outcome
     * comes back later as an EventJ with WECHAT_PAYMENT_CODE.
     */
    override fun orderPayByWechatSuccess(wechatBean: WechatBean) {
        val api = WXAPIFactory.createWXAPI(this, wechatBean.appid, true)
        //需要在每次需要调用微信SDK的时候，把参数设置到微信SDK中，其返回值表明是否注册成功。
        api.registerApp(wechatBean.appid)
        val request = PayReq()
        request.appId = wechatBean.appid
        request.partnerId = wechatBean.partnerid
        request.prepayId = wechatBean.prepayid
        request.packageValue = wechatBean.packageX
        request.nonceStr = wechatBean.noncestr
        // PayReq takes the timestamp as a String, so the numeric value is converted.
        request.timeStamp = wechatBean.timestamp.toString() + ""
        request.sign = wechatBean.sign;
        LogUtils.v(request)
        LogUtils.v(wechatBean)
        api.sendReq(request)
    }

    /**
     * Re-enables the pay button once the presenter has finished a submit attempt.
     */
    override fun submitItemOrderFinish() {
        isMaySubmit = true
    }

    @SuppressLint("SetTextI18n")
    override fun onConfrimOrderSuccess(bean: ConfirmOrderBean) {
        // Kept for reShowAllPrice and the coupon event, which read score_bili, score_exchange_num
        // and is_coupon from it.
        confirmOrderBean = bean
        //收货地址
        if (confirmOrderBean?.receiver == null) {
            group1.visibility = View.GONE
            tv_add_address.visibility = View.VISIBLE
        } else {
            group1.visibility = View.VISIBLE
            tv_add_address.visibility = View.GONE
            tv_name.text = confirmOrderBean!!.receiver!!.name
            tv_phone.text = confirmOrderBean!!.receiver!!.mobile
            tv_address.text = confirmOrderBean!!.receiver!!.area + " " + confirmOrderBean!!.receiver!!.address
            // addressDefaultId is set only when a receiver exists; otherwise it stays empty and
            // the pay click asks for an address.
            addressDefaultId = confirmOrderBean!!.receiver!!.id
        }

        //购买商品列表
        adapter?.setNewData(bean.items)
        textView_num.text = "共" + bean.items.size + "件商品"
        //购买总价格
        tv_price_all.text = bean.price_sum
        //快递费
        val format = DecimalFormat("#0.00")
        // DOWN truncates instead of rounding, so 12.349 is shown as 12.34.
        format.roundingMode = RoundingMode.DOWN
        // delivery and its price must be non-null here, or the !! throws.
        val deliveryStr = format.format(bean.delivery?.price!!.toDouble())
        tv_delivery_price.text = "¥" + deliveryStr
        //优惠券
        if (bean.is_coupon == "0") {
            group_coupon.visibility = View.GONE
        } else {
            tv_coupon_use.text = "有优惠劵可用"
            group_coupon.visibility = View.VISIBLE
        }
        //积分极其余额
        val score = bean.user_score

        // With no score, or a score of 0, the toggle icon is hidden and integralDeduction keeps
        // its earlier value, 0 on first load.
        if (score.isNullOrEmpty() || score.toFloat() == 0F) {
            iv_integral.visibility = View.GONE
            tv_use_score.text = "无余额可用"
        } else {
            integralDeduction = score.toFloat()
            if (bean.score_bili != null) {
                iv_integral.visibility = View.VISIBLE
                // Score converted to money as score × score_bili / score_exchange_num; for example
                // 500 × 1 / 100 gives 5.00, shown as "5.00可用". Amounts of 0.01 or less show "无可用".
                val coinPrice = (integralDeduction * bean.score_bili!!.toFloat() / bean.score_exchange_num.toFloat())
                if (coinPrice > 0.01) {
                    val format = DecimalFormat("#0.00")
                    format.roundingMode = RoundingMode.DOWN
                    val scorePrice = format.format(coinPrice)
                    tv_use_score.text = scorePrice + "可用"
                } else {
                    tv_use_score.text = "无可用"
                }


                // Score deduction starts switched on whenever a ratio is present.
                isIntegralDeduction = true
                iv_integral.setImageResource(R.mipmap.commodity_dizhi_icon_kai)
            }
        }

        // Stored so later recomputes from events and toggles use the same base amounts.
        deliveryAmount = bean.delivery?.price!!.toDouble()
        totalAmount = bean.price.toDouble()
        reShowAllPrice(totalAmount, deliveryAmount, integralDeduction, couponNum)
    }


    private val mPresenter: ConfirmOrderPresenter by lazy {
        ConfirmOrderPresenter(this)
    }
    var adapter: ConfirmOrderAdapter? = null
    var ids: String = ""
    var confirmOrderBean: ConfirmOrderBean? = null
    /**
     * Amount of the selected coupon; 0 when none is chosen.
     */
    private var couponNum: Double = 0.00
    private var deliveryAmount: Double = 0.00
    private var totalAmount: Double = 0.00
    private var integralDeduction: Float = 0F
    private var isUseCoupon: Boolean = false
    /**
     * Empty means no receiver is selected, and payment is refused.
     */
    private var addressDefaultId = ""
    private var isIntegralDeduction = true
    private var couponId = ""
    /**
     * The default of "2" matches the Alipay row, which is drawn as selected.
     */
    private var paymentType = "2"//1 微信 2 支付宝
    private var subAmount = ""
    /**
     * Cleared on each pay tap and set again by submitItemOrderFinish or by the no-WeChat path, so
     * that only one submit runs at a time.
     */
    private var isMaySubmit = true
    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener {
            finish()
        }
        tv_toolbar_title.text = "确认订单"
        // The ids string is passed unchanged to every presenter call.
        ids = intent.getStringExtra("ids")
        adapter = ConfirmOrderAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        recyclerView.adapter = adapter
        //收货地址
        group1.visibility = View.GONE
        tv_add_address.visibility = View.GONE
        view1.setOnClickListener {
            // The chosen address comes back as a GET_ADDRESS_CODE event, handled in
            // onMessageEvent(Event).
            startActivity<MyAddressActivity>("type" to 1, "default" to addressDefaultId)
        }
        //积分抵扣
        view_item1.setOnClickListener {
            // The toggle reacts only while the icon is visible, that is, when the user has a score
            // and a ratio exists; the icon listener below repeats the same logic.
            if (iv_integral.visibility == View.VISIBLE) {
                if (isIntegralDeduction) {
                    isIntegralDeduction = false
                    iv_integral.setImageResource(R.mipmap.commodity_dizhi_icon_guan)
                } else {
                    isIntegralDeduction = true
                    iv_integral.setImageResource(R.mipmap.commodity_dizhi_icon_kai)
                }
                reShowAllPrice(totalAmount, deliveryAmount, integralDeduction, couponNum)
            }
        }
        iv_integral.setOnClickListener {
            if (iv_integral.visibility == View.VISIBLE) {
                if (isIntegralDeduction) {
                    isIntegralDeduction = false
                    iv_integral.setImageResource(R.mipmap.commodity_dizhi_icon_guan)
                } else {
                    isIntegralDeduction = true
                    iv_integral.setImageResource(R.mipmap.commodity_dizhi_icon_kai)
                }
                reShowAllPrice(totalAmount, deliveryAmount, integralDeduction, couponNum)
            }
        }
        //使用优惠劵
        view_item2.setOnClickListener {
            // The selected coupon comes back as a SETTLEMENT_COUPON_CODE event; the total price is
            // passed so the coupon screen can check coupon thresholds.
            startActivity<SettlementCouponActivity>("couponId" to couponId, "totalPrice" to totalAmount.toString())
        }
        //支付宝
        view_item7.setOnClickListener {
            // A defaulted image on iv_payment1 marks Alipay as selected; the WeChat row below
            // swaps the two images.
            iv_payment1.setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
            iv_payment2.setImageResource(R.mipmap.commodity_dizhi_icon_default)
            paymentType = "2"
        }
        //微信
        view_item8.setOnClickListener {
            iv_payment1.setImageResource(R.mipmap.commodity_dizhi_icon_default)
            iv_payment2.setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
            paymentType = "1"
        }
        //立即支付
        view_buy_dialog.setOnClickListener {
            if (addressDefaultId == "") {
                ToastUtils.showShort("请添加收货地址")
                return@setOnClickListener
            }
            if (isMaySubmit) {
                isMaySubmit = false
                // The server expects "1" or "0" for whether the score is spent.
                val isUseScore =
                    if (isIntegralDeduction) {
                        "1"
                    } else {
                        "0"
                    }
                //余额支付
                if (tv_price_all.text.toString() == "0.00") {
                    // Balance payment is chosen when the shown payable text is exactly "0.00",
                    // meaning the deductions cover the whole amount; this relies on reShowAllPrice
                    // formatting the total with two decimals.
                    mPresenter.orderPayByBlance(ids, isUseScore, couponId, paymentType, addressDefaultId)
                } else if (paymentType == "1") {
                    //微信支付
                    if (!StringUtils.isWeixinAvilible(this)) {
                        ToastUtils.showShort("您还未安装微信")
                        // No request was sent, so the button is released here instead of waiting
                        // for submitItemOrderFinish.
                        isMaySubmit = true
                    } else {
                        mPresenter.orderPayByWechat(ids, isUseScore, couponId, paymentType, addressDefaultId)
                    }
                } else {
                    //支付宝支付
                    mPresenter.orderPayByAliPay(ids, isUseScore, couponId, paymentType, addressDefaultId)
                }
            } else {
                ToastUtils.showShort("请稍候，正在提交")
            }
        }
    }

    override fun initData() {
        // Loads the order data; the result arrives in onConfrimOrderSuccess, and a failure arrives
        // in getBuyGoodsDataError.
        mPresenter.confirmOrder(ids)
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun layoutId(): Int {
        return R.layout.activity_confirm_order
    }

    override fun getBuyGoodsDataError() {
        finish()
    }

    //根据商品总价、运费、积分抵扣和优惠劵重新计算应付金额
    private fun reShowAllPrice(totalPrice: Double, deliveryFee: Double, integralDeductionNum: Float, couponPrice: Double) {
        // The score is turned into money as in onConfrimOrderSuccess, then truncated to two
        // decimals. Example: with total 100, score money 5, coupon 10 and delivery 8, both
        // deductions on gives 100−5−10+8 = 93. Only the coupon gives 98, only the score gives 103,
        // and neither gives 108.
        var scoreToMoney: Double = 0.00
        if (confirmOrderBean?.score_bili == null) {
            // Without a ratio the score cannot be converted, so deduction is switched off and the
            // total ignores it.
            isIntegralDeduction = false
        } else {
            scoreToMoney = integralDeductionNum * confirmOrderBean?.score_bili!!.toFloat() / confirmOrderBean?.score_exchange_num!!.toDouble()
        }
        //抵扣金额
        val format = DecimalFormat("#0.00")
        format.roundingMode = RoundingMode.DOWN
        val deductionPrice = format.format(scoreToMoney).toDouble()
        var result = 0.00
        // When both apply, delivery is still added after a negative subtotal and only the final
        // sum is floored at 0; for example total 10, score 5 and coupon 10 give −5+8 = 3.
        if (isIntegralDeduction && isUseCoupon) {
            result = (totalPrice - deductionPrice) - couponPrice
            if (result > 0) {
                result += deliveryFee
            } else {
                result += deliveryFee
                if (result > 0) {
                } else {
                    result = 0.00
                }
            }
        } else if (!isIntegralDeduction) {
            if (isUseCoupon) {
                result = totalPrice - couponPrice
                if (result > 0) {
                    result += deliveryFee
                } else {
                    // When the coupon reaches or exceeds the goods price, only the delivery fee is
                    // charged.
                    result = deliveryFee
                }
            } else {
                result += totalPrice + deliveryFee
            }
        } else {
            // Score only: the result is floored at 0 after adding delivery.
            result = (totalPrice - deductionPrice) + deliveryFee
            if (result > 0) {
            } else {
                result = 0.00
            }
        }
        // This text is what the pay click compares with "0.00" to pick balance payment.
        tv_price_all.text = format.format(result)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        if (event.code == EventCode.SETTLEMENT_COUPON_CODE) {
            val bean = event.t as SettlementCouponBean
            // An empty coupon id means the user cleared the choice, so the row label is restored
            // from is_coupon and the coupon is removed from the total.
            if (bean.id == "") {
                if (confirmOrderBean?.is_coupon == "0") {
                    tv_coupon_use.text = "不可使用"
                } else {
                    tv_coupon_use.text = "有优惠劵可用"
                }
                couponId = ""
                couponNum = 0.00
                isUseCoupon = false
            } else {
                tv_coupon_use.text = "-¥" + bean.amount
                couponId = bean.id
                couponNum = bean.amount.toDouble()
                isUseCoupon = true
            }
            reShowAllPrice(totalAmount, deliveryAmount, integralDeduction, couponNum)
        } else if (event.code == EventCode.GET_ADDRESS_CODE) {
            // An empty id, for example after the chosen address was removed, brings back the
            // add-address prompt.
            val bean = event.t as AddressBean
            addressDefaultId = bean.id
            if (addressDefaultId.isEmpty()) {
                group1.visibility = View.GONE
                tv_add_address.visibility = View.VISIBLE
            } else {
                tv_name.text = bean.name
                tv_phone.text = bean.mobile
                tv_address.text = bean.area + " " + bean.address
                group1.visibility = View.VISIBLE
                tv_add_address.visibility = View.GONE
                // The delivery fee depends on the address; the new fee arrives in
                // getDeliverySuccess, which recomputes the total.
                mPresenter.getDelivery(addressDefaultId, ids, totalAmount.toString())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJ) {
        // The WeChat result code is in num: 0 opens the payment screen, and every other code opens
        // the order list. Each case posts PAYMENT_TYPE_CODE and finishes.
        if (event.code == EventCode.WECHAT_PAYMENT_CODE) {
            val msg: String
            when (event.num) {
                0 -> { //微信支付成功
                    msg = "支付成功"
                    EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
                    startActivity<PaymentActivity>()
                    finish()
                }
                -2 -> {
                    msg = "支付取消"
                    EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
                    startActivity<OrderActivity>()
                    finish()
                }
                -5 -> {
                    msg = "支付不支持"
                    EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
                    startActivity<OrderActivity>()
                    finish()
                }

                -4 -> {
                    msg = "支付被拒绝"
                    EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
                    startActivity<OrderActivity>()
                    finish()
                }
                else -> {
                    msg = "未知错误"
                    EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
                    startActivity<OrderActivity>()
                    finish()
                }
            }
            ToastUtils.showLong(msg)
        }
    }

    /**
     * Runs on the main thread. what = 1 is the Alipay pay result posted by
     * orderPayByAliPaySuccess; what = 2 expects a Map holding an Alipay auth result.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : android.os.Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val payResult = PayResult(msg.obj as String)
                    val resultStatus = payResult.getResultStatus()
                    // Posted before the status is checked, so listeners learn about any outcome,
                    // including a failure.
                    EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showLong("支付成功")
                        startActivity<PaymentActivity>()
                        finish()
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showLong("支付结果确认中")
                        } else {
                            // 其他值视为支付取消或失败
                            ToastUtils.showLong("支付取消，请稍后重试")
                        }
                        // Both the pending and the failed outcomes send the user to the order
                        // list.
                        startActivity<OrderActivity>()
                        finish()
                    }
                }
                2 -> {
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.getResultStatus()
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showLong("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()))
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showLong("授权失败" + String.format("authCode:%s", authResult.getAuthCode()))
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view attached in initView.
        mPresenter.detachView()
    }
}
