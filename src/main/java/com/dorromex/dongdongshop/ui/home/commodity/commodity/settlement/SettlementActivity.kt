/*
 * Shows an order confirmation screen for goods described by intent extras. The user picks an
 * address, points deduction, a coupon and a payment method, then submits the order and pays
 * through Alipay or WeChat. initData asks the presenter for settlement data, and the
 * getBuyGoodsData callback fills the views and caches totalAmount, deliveryAmount,
 * integralDeduction and couponNum. Every later change (points toggle, coupon event, address event
 * followed by getDelivery) feeds those cached values back into reShowAllPrice. The buy button
 * reads the displayed total to pick one of three submit paths, and isMaySubmit blocks repeat taps
 * until submitItemOrderFinish. Payment results arrive on mHandler (Alipay) or as an EventJ bus
 * event (WeChat); both post PAYMENT_TYPE_CODE and leave for the payment or order screen.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.support.constraint.Group
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.payment.PaymentActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.coupon.SettlementCouponActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.coupon.SettlementCouponBean
import com.dorromex.dongdongshop.ui.mine.myaddress.AddressBean
import com.dorromex.dongdongshop.ui.mine.myaddress.MyAddressActivity
import com.dorromex.dongdongshop.ui.mine.order.OrderActivity
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.alipay.AuthResult
import com.dorromex.dongdongshop.util.alipay.PayResult
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.eventBus.EventJ
import com.dorromex.dongdongshop.util.utilcode.LogUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.math.RoundingMode
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Implements the SettlementContract.View callbacks that the presenter answers with settlement
 * data, delivery fees and submit results.
 */
class SettlementActivity : BaseKActivity(), SettlementContract.View {

    /**
     * Created on first use, attached in initView and detached in onDestroy.
     */
    private val mPresenter: SettlementPresenter by lazy { SettlementPresenter(this) }
    /**
     * Empty means no address is chosen yet, and the buy button refuses to submit while it stays
     * empty. It is filled from the settlement receiver or from a GET_ADDRESS_CODE event.
     */
    private var addressDefaultId = ""//默认收货地址的id

    /**
     * Sent to the server as "1" or "0" by submitWith and read by reShowAllPrice to decide whether
     * points reduce the total.
     */
    private var isIntegralDeduction = true//积分抵扣(true为可以使用，false为不使用)
    private var isUseCoupon = false//是否使用了优惠券
    private var couponId = "" //使用的优惠券id，没有就为""
    /**
     * Only read by the buy button; choosing a method swaps icons but does not change the price.
     */
    private var paymentType = "1" //支付方式，1支付宝支付，2微信支付
    /**
     * Kept as the raw string so it can be passed unchanged to the coupon screen and to
     * getDelivery.
     */
    private var subAmount = "" //商品小计金额
    /**
     * Cleared on a submit tap and set back to true only by submitItemOrderFinish.
     */
    private var isMaySubmit = true//防重复提交

    /**
     * These four values are the cached inputs for every reShowAllPrice call. They are set by
     * getBuyGoodsData, getDelivery and the coupon event.
     */
    private var totalAmount = 0.0
    private var deliveryAmount = 0.0
    /**
     * Holds a count of points, not money; reShowAllPrice converts it using score_bili and
     * scoreExchangeNum.
     */
    private var integralDeduction = 0f
    private var couponNum = 0.0
    /**
     * Set at the start of getBuyGoodsData. reShowAllPrice and the coupon event read it, so they
     * need that callback to have run first, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var settlement: SettlementBean

    /**
     * Built with no Looper argument, so it binds to the thread that constructs the activity, the
     * main thread. The background Alipay thread can therefore hand its result here to touch the
     * UI.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // what 1 carries the raw result string that submitItemOrder1's worker thread
                    // got from PayTask.pay.
                    val resultObj = PayResult(msg.obj as String)
                    val resultStatus = resultObj.resultStatus
                    // Posted before the status is checked, so subscribers hear about every
                    // outcome, success or not.
                    EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
                    // Only "9000" goes to PaymentActivity; "8000" and every other status show
                    // their own toast and then go to OrderActivity.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showLong("支付成功")
                        startActivity<PaymentActivity>()
                        finish()
                    } else {
                        // "8000"表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showLong("支付结果确认中")
                        } else {
                            // 其他值按支付失败或取消处理
                            ToastUtils.showLong("支付取消，请稍后重试")
                        }
                        startActivity<OrderActivity>()
                        finish()
                    }
                }
                2 -> {
                    // what 2 expects a result map, which AuthResult wraps with the flag true.
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus
                    // resultStatus为“9000”且resultCode为“200”时视为授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        // Both branches show the auth code, whether authorization succeeded or
                        // failed.
                        val s = String.format("authCode:%s", authResult.authCode)
                        ToastUtils.showLong("授权成功\n" + s)
                    } else {
                        // 其他状态值则为授权失败
                        val s = String.format("authCode:%s", authResult.authCode)
                        ToastUtils.showLong("授权失败" + s)
                    }
                }
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_commodity_settlement

    override fun initView() {
        // Attached first so the presenter has a view to call back before initData issues its
        // request.
        mPresenter.attachView(this)

        findViewById<View>(R.id.view_back).setOnClickListener {
            finish()
        }
        val tvTitle = findViewById<TextView>(R.id.tv_toolbar_title)
        tvTitle.text = "确认订单"
        // The address group and the "add address" prompt both start hidden; getBuyGoodsData shows
        // one of them once data arrives.
        val group1 = findViewById<Group>(R.id.group1)
        group1.visibility = View.GONE
        val tvAddAddress = findViewById<TextView>(R.id.tv_add_address)
        tvAddAddress.visibility = View.GONE

        findViewById<View>(R.id.view1).setOnClickListener {
            // Opens the address list with type 1 and the current id. The chosen address returns as
            // a GET_ADDRESS_CODE event, not as an activity result.
            startActivity<MyAddressActivity>("type" to 1, "default" to addressDefaultId)
        }
        // The whole row and the icon both toggle points, and toggleIntegral ignores both while the
        // icon is hidden.
        findViewById<View>(R.id.view_item1).setOnClickListener {
            toggleIntegral()
        }
        findViewById<ImageView>(R.id.iv_integral).setOnClickListener {
            toggleIntegral()
        }
        findViewById<View>(R.id.view_item2).setOnClickListener {
            // The coupon screen gets the current coupon id and subtotal. Its choice returns as a
            // SETTLEMENT_COUPON_CODE event.
            startActivity<SettlementCouponActivity>("couponId" to couponId,"totalPrice" to subAmount)
        }

        findViewById<View>(R.id.view_item7).setOnClickListener {
            // The two icons act as a radio pair, with the selected one using the "defaulted"
            // image.
            findViewById<ImageView>(R.id.iv_payment1).setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
            findViewById<ImageView>(R.id.iv_payment2).setImageResource(R.mipmap.commodity_dizhi_icon_default)
            paymentType = "1"
        }
        findViewById<View>(R.id.view_item8).setOnClickListener {
            findViewById<ImageView>(R.id.iv_payment1).setImageResource(R.mipmap.commodity_dizhi_icon_default)
            findViewById<ImageView>(R.id.iv_payment2).setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
            paymentType = "2"
        }

        findViewById<View>(R.id.view_buy_dialog).setOnClickListener {
            // Checked before the flag is cleared, so a missing address does not lock the button.
            if (addressDefaultId == "") {
                ToastUtils.showShort("请添加收货地址")
                return@setOnClickListener
            }
            if (isMaySubmit) {
                // Cleared before the request so a second tap only shows the waiting toast.
                isMaySubmit = false
                val tvPrice = findViewById<TextView>(R.id.tv_price_all)
                // Compares the formatted text, not a number. A computed total of 0.004 is
                // truncated to "0.00" and so takes the points and coupon path 3 with no payment
                // SDK.
                if (tvPrice.text.toString() == "0.00") {
                    //直接用积分优惠券支付
                    submitWith(3)
                } else {
                    if (paymentType == "1") {
                        //支付宝支付
                        submitWith(1)
                    } else {
                        //微信支付
                        submitWith(2)
                    }
                }
            } else {
                ToastUtils.showShort("请稍候，正在提交")
            }
        }
    }

    /**
     * Flips isIntegralDeduction and its on/off icon, then recomputes the total. It does nothing
     * unless the icon is VISIBLE, which getBuyGoodsData turns off when the user has no points.
     */
    private fun toggleIntegral() {
        val iv = findViewById<ImageView>(R.id.iv_integral)
        if (iv.visibility == View.VISIBLE) {
            if (isIntegralDeduction) {
                isIntegralDeduction = !isIntegralDeduction

                findViewById<ImageView>(R.id.iv_integral).setImageResource(R.mipmap.commodity_dizhi_icon_guan)
                //关闭积分抵扣

            } else {
                isIntegralDeduction = !isIntegralDeduction
                findViewById<ImageView>(R.id.iv_integral).setImageResource(R.mipmap.commodity_dizhi_icon_kai)
                //开启积分抵扣

            }
            // integralDeduction itself is unchanged; only the flag decides whether reShowAllPrice
            // subtracts it.
            reShowAllPrice(totalAmount, deliveryAmount, integralDeduction, couponNum)
        }
    }

    /**
     * s is 1 for Alipay, 3 for a zero total and anything else for WeChat. All three send the same
     * extras, points flag, address and coupon; they differ only in which presenter method and View
     * callback answer.
     */
    private fun submitWith(s: Int) {
        when (s) {
            1 -> {//支付宝支付
                mPresenter.submitItemOrder1(
                        intent.getStringExtra("itemId"),
                        intent.getStringExtra("number"),
                        intent.getStringExtra("itemSpec"),
                        intent.getStringExtra("spec"),
                        if (isIntegralDeduction) "1" else "0",
                        addressDefaultId,
                        couponId,
                        intent.getStringExtra("imgUrl")
                        ,intent.getStringExtra("o_type")
                        ,intent.getStringExtra("order_id")
                )
            }
            3 -> {//积分、优惠券抵扣后直接下单
                mPresenter.submitItemOrder3(
                        intent.getStringExtra("itemId"),
                        intent.getStringExtra("number"),
                        intent.getStringExtra("itemSpec"),
                        intent.getStringExtra("spec"),
                        if (isIntegralDeduction) "1" else "0",
                        addressDefaultId,
                        couponId,
                        intent.getStringExtra("imgUrl")
                        ,intent.getStringExtra("o_type")
                        ,intent.getStringExtra("order_id")
                )
            }
            else -> {//微信支付
                mPresenter.submitItemOrder2(
                        intent.getStringExtra("itemId"),
                        intent.getStringExtra("number"),
                        intent.getStringExtra("itemSpec"),
                        intent.getStringExtra("spec"),
                        if (isIntegralDeduction) "1" else "0",
                        addressDefaultId,
                        couponId,
                        intent.getStringExtra("imgUrl")
                        ,intent.getStringExtra("o_type")
                        ,intent.getStringExtra("order_id")
                )
            }
        }
    }

    /**
     * Asks the presenter for settlement data with the same intent extras that submitWith later
     * sends; the answer arrives in getBuyGoodsData or getBuyGoodsDataError.
     */
    override fun initData() {
        mPresenter.getBuyGoodsData(intent.getStringExtra("itemId")
                , intent.getStringExtra("number")
                , intent.getStringExtra("itemSpec")
                , intent.getStringExtra("spec")
                , intent.getStringExtra("imgUrl")
                ,intent.getStringExtra("o_type")
                ,intent.getStringExtra("order_id")
        )
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Fills the screen from the settlement data and derives how many points to deduct. Only
     * items[0] is shown and priced, though the count label uses items.size. It ends by setting the
     * delivery fee and drawing the first total.
     */
    @SuppressLint("SetTextI18n")
    override fun getBuyGoodsData(settlementBean: SettlementBean) {
        try {
            // Stored first so reShowAllPrice and the coupon handler can read settlement.
            settlement = settlementBean
            // A null receiver or an empty id shows the add prompt and leaves addressDefaultId
            // empty, so submission stays blocked.
            if (settlementBean.receiver?.id.isNullOrEmpty()) {
                //地址需要添加
                val group1 = findViewById<Group>(R.id.group1)
                group1.visibility = View.GONE
                val tvAddAddress = findViewById<TextView>(R.id.tv_add_address)
                tvAddAddress.visibility = View.VISIBLE
            } else {
                val group1 = findViewById<Group>(R.id.group1)
                group1.visibility = View.VISIBLE
                val tvAddAddress = findViewById<TextView>(R.id.tv_add_address)
                tvAddAddress.visibility = View.GONE


                findViewById<TextView>(R.id.tv_name).text = settlementBean.receiver.name
                findViewById<TextView>(R.id.tv_phone).text = settlementBean.receiver.mobile
                findViewById<TextView>(R.id.tv_address).text = settlementBean.receiver.area + " " + settlementBean.receiver.address

                addressDefaultId = settlementBean.receiver.id
            }

            val items = settlementBean.items
            if (items.isNotEmpty()) {
                ImageLoader.loadImage(this, findViewById(R.id.iv_img), items[0].thumb)
                findViewById<TextView>(R.id.tv_title).text = items[0].name
                findViewById<TextView>(R.id.tv_commodity_num).text = "数量：${items[0].quantity}"
                findViewById<TextView>(R.id.tv_spec).text = items[0].spec
                findViewById<TextView>(R.id.tv_price).text = items[0].price

                // With no usable points, the toggle is hidden and deduction is forced off.
                // integralDeduction still gets the parsed score or 0, but with the flag off it
                // never reduces the price.
                if (settlementBean.userScore == null || settlementBean.userScore == "" || settlementBean.userScore.toFloat() == 0f) {
                    findViewById<ImageView>(R.id.iv_integral).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_use_score).text = "无余额可用"

                    isIntegralDeduction = false
                    findViewById<ImageView>(R.id.iv_integral).setImageResource(R.mipmap.commodity_dizhi_icon_guan)
                    integralDeduction = settlementBean.userScore?.toFloatOrNull() ?: 0f
                } else if (settlementBean.userScore.toFloat() < items[0].useScore.toFloat()) {

                    // The user holds fewer points than the item allows, so all of them are used.
                    // For example userScore 300 and useScore 500 give 300.
                    integralDeduction = settlementBean.userScore.toFloat()
                    //这件商品的积分值(可用)比用户账户的积分值多
                    if (settlementBean.score_bili != null) {
                        findViewById<ImageView>(R.id.iv_integral).visibility = View.VISIBLE

                        // Converts points to money. For example 300 points with score_bili 1 and
                        // scoreExchangeNum 100 give 3.0, shown as "3.00可用"; DOWN rounding turns
                        // 3.456 into "3.45".
                        val num = integralDeduction * settlementBean.score_bili!!.toFloat() / settlementBean.scoreExchangeNum.toFloat()
                        // A value of 0.01 or less shows "无可用", yet the toggle is still switched on
                        // below.
                        if (num>0.01){
                            val fnum = DecimalFormat("#0.00")
                            fnum.roundingMode = RoundingMode.DOWN
                            val format = fnum.format(num)
                            findViewById<TextView>(R.id.tv_use_score).text = "$format" + "可用"
                        }else{
                            findViewById<TextView>(R.id.tv_use_score).text =  "无可用"

                        }

                        isIntegralDeduction = true
                        findViewById<ImageView>(R.id.iv_integral).setImageResource(R.mipmap.commodity_dizhi_icon_kai)
                    }
                } else {
                    //这件商品的积分值(可用)比用户账户的积分值少
                    integralDeduction = items[0].useScore.toFloat()
                    // Here the item's cap is at or below the user's balance, so the cap is used.
                    // For example userScore 800 and useScore 500 give 500.
                    if (settlementBean.score_bili != null) {
                        findViewById<ImageView>(R.id.iv_integral).visibility = View.VISIBLE
                        val num = integralDeduction * settlementBean.score_bili!!.toFloat() / settlementBean.scoreExchangeNum.toFloat()
                        if (num>0.01){
                            val fnum = DecimalFormat("#0.00")
                            fnum.roundingMode = RoundingMode.DOWN
                            val format = fnum.format(num)
                            findViewById<TextView>(R.id.tv_use_score).text = "$format" + "可用"
                        }else{
                            findViewById<TextView>(R.id.tv_use_score).text =  "无可用"

                        }

                        isIntegralDeduction = true
                        findViewById<ImageView>(R.id.iv_integral).setImageResource(R.mipmap.commodity_dizhi_icon_kai)
                    }
                }

                // isCoupon 0 hides the coupon row, so the coupon screen cannot be opened from it.
                if (settlementBean.isCoupon == 0) {
                    findViewById<TextView>(R.id.tv_coupon_use).text = "不可使用"
                    findViewById<Group>(R.id.group_coupon).visibility = View.GONE

                } else {
                    findViewById<TextView>(R.id.tv_coupon_use).text = "有优惠劵可用"
                    findViewById<Group>(R.id.group_coupon).visibility = View.VISIBLE
                }

                findViewById<TextView>(R.id.tv_personal_integral_use).text = items[0].credit
                findViewById<TextView>(R.id.tv_team_integral_use).text = items[0].clubCredit
                subAmount = items[0].subAmount
                // The pre-deduction total for reShowAllPrice comes from the first item's
                // subAmount.
                totalAmount = items[0].subAmount.toDouble()
                val discount = items[0].clubDiscount
                // A discount appears only when it is non-empty, nonzero and below 10, so "8.5"
                // shows as "8.5折". It is display only and never enters the price calculation.
                if (discount == "" || discount == "0" || discount == "0.00" || discount.toDouble() >= 10) {
                    findViewById<TextView>(R.id.tv_discount_use).text = "无优惠"
                } else {
                    findViewById<TextView>(R.id.tv_discount_use).text = "${discount}折"
                }

            }

            findViewById<TextView>(R.id.textView_num).text = "共${items.size}件商品"
            val fnum = DecimalFormat("#0.00")
            fnum.roundingMode = RoundingMode.DOWN
            // Truncated like the other amounts, so a fee of 6.459 shows as "¥6.45".
            val format = fnum.format(settlementBean.delivery.price.toDouble())
            findViewById<TextView>(R.id.tv_delivery_price).text = "¥$format"
            deliveryAmount = settlementBean.delivery.price.toDouble()
            // First full total, drawn only after the subtotal, points and delivery are all cached.
            reShowAllPrice(totalAmount, deliveryAmount, integralDeduction, couponNum)
        } catch (e: Exception) {
            // Any exception in the block, such as a failed number parse, lands here. Views already
            // filled stay as they are, deliveryAmount is reset and no total is drawn.
            deliveryAmount = 0.00
            ToastUtils.showShort("运费数据异常")
        }
    }

    /**
     * Without settlement data the screen cannot price anything, so it closes.
     */
    override fun getBuyGoodsDataError() {
        finish()
    }

    /**
     * Answers the delivery fee request sent after an address change, then redraws the total with
     * the new fee.
     */
    override fun getDelivery(delivery: SettlementBean.Delivery) {
        try {
            // String.format rounds rather than truncating, so 6.456 shows as "¥6.46" here.
            findViewById<TextView>(R.id.tv_delivery_price).text = "¥" + String.format("%.2f", delivery.price.toDouble())
            deliveryAmount = delivery.price.toDouble()
            reShowAllPrice(totalAmount, deliveryAmount, integralDeduction, couponNum)
        } catch (e: Exception) {
            ToastUtils.showShort("数据异常")
        }
    }

    /**
     * bean is the order string handed to Alipay. PayTask.pay blocks until the payment UI returns,
     * so it runs on a new thread and posts its result to mHandler as what 1.
     */
    override fun submitItemOrder1(bean: String) {
        try {
            val payRunnable = Runnable {
                //订单详情：orderinfo
                val alipay = PayTask(this@SettlementActivity)
                val result = alipay.pay(bean, true)
                val msg = Message()
                msg.what = 1
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            // 在子线程中调用支付
            val payThread = Thread(payRunnable)
            payThread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun submitItemOrder2(wechatBean: WechatBean) {
        // The API object is registered with the same appid before sendReq. The payment outcome
        // comes back later as a WECHAT_PAYMENT_CODE EventJ, not as a return value.
        val api = WXAPIFactory.createWXAPI(this, wechatBean.appid, true)
        api.registerApp(wechatBean.appid)

        val request = PayReq()
        //应用ID
        request.appId = wechatBean.appid
        //商户号
        request.partnerId = wechatBean.partnerid
        //预支付交易会话ID
        request.prepayId = wechatBean.prepayid
        //扩展字段
        request.packageValue = wechatBean.packageX
        //随机字符串
        request.nonceStr = wechatBean.noncestr
        //时间戳
        request.timeStamp = "${wechatBean.timestamp}"
        //签名
        request.sign = wechatBean.sign

        // Logs the request and the server bean before sending.
        LogUtils.v(request)
        LogUtils.v(wechatBean)
        api.sendReq(request)
    }

    /**
     * Path for an order fully covered by points and coupon: no payment SDK runs. It notifies the
     * payment-type and user-info subscribers, then opens PaymentActivity.
     */
    override fun submitItemOrder3(bean: List<String>) {
        EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
        EventBus.getDefault().post(Event(EventCode.CHANGE_USERINFO_CODE))
        startActivity<PaymentActivity>()
        finish()
    }

    /**
     * The only place that re-enables the buy button after a submission.
     */
    override fun submitItemOrderFinish() {
        isMaySubmit = true
    }

    /**
     * Computes the payable total from the subtotal, delivery, points and coupon, with each branch
     * clamped at zero. Example: 500 points, score_bili 1, scoreExchangeNum 100 gives 5.00. With
     * total 30, coupon 10 and delivery 6 the result is 30-5-10+6 = 21.00; with total 12 instead,
     * 12-5-10 = -3, so the second case gives -3+6 = 3.00.
     */
    @SuppressLint("SetTextI18n")
    private fun reShowAllPrice(total: Double, delivery: Double, integralNum: Float, coupon: Double) {
        // 积分抵扣金额 = 积分 * 比例 / 兑换数
        val num = integralNum * (settlement.score_bili?.toFloat() ?: 0f) / settlement.scoreExchangeNum.toDouble()
        // The points value is truncated to two decimals and parsed back, so the total subtracts
        // the same figure the label showed.
        val fnum = DecimalFormat("#0.00")
        fnum.roundingMode = RoundingMode.DOWN
        val snum = fnum.format(num)
        val nums = snum.toDouble()

        // The branch depends only on the two flags. With the coupon alone and total 8, coupon 10
        // and delivery 6, the payable amount is just the delivery 6.
        val allPrice = when {
            //同时使用积分和优惠券
            isIntegralDeduction && isUseCoupon -> when {
                (total - nums - coupon) > 0 -> {

                    total - nums - coupon + delivery
                }
                (total - nums - coupon + delivery) > 0 -> (total - nums - coupon + delivery)
                else -> 0.00
            }
            //只使用积分
            isIntegralDeduction -> when {
                (total - nums + delivery) > 0 -> (total - nums + delivery)
                else -> 0.00
            }
            //只使用优惠券
            isUseCoupon -> when ((total - coupon) > 0) {
                true -> total - coupon + delivery
                false -> delivery
            }
            //或者全价
            else -> total + delivery
        }
        // Final DOWN truncation to two decimals; the buy button compares this exact text with
        // "0.00".
        val fcash = DecimalFormat("#0.00")
        fcash.roundingMode = RoundingMode.DOWN
        val ffcash = fcash.format(allPrice)
        findViewById<TextView>(R.id.tv_price_all).text = ffcash
    }

    /**
     * Receives coupon and address results on the main thread and updates the cached values and
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        when (event.code) {
            EventCode.SETTLEMENT_COUPON_CODE -> {
                //如果优惠券改变
                val bean = event.t as SettlementCouponBean
                // An empty id means no coupon. The label is restored from settlement.isCoupon and
                // the coupon is removed from the total.
                when (bean.id) {
                    "" -> {
                        if (settlement.isCoupon == 0) {
                            findViewById<TextView>(R.id.tv_coupon_use).text = "不可使用"
                        } else {
                            findViewById<TextView>(R.id.tv_coupon_use).text = "有优惠劵可用"
                        }
                        couponId = ""
                        couponNum = 0.00
                        isUseCoupon = false
                    }
                    else -> {
                        findViewById<TextView>(R.id.tv_coupon_use).text = "-¥" + bean.amount
                        couponId = bean.id
                        // The amount is parsed to a double; a non-numeric amount would throw here.
                        couponNum = bean.amount.toDouble()
                        isUseCoupon = true
                    }
                }

                // Redrawn after either branch so the total always matches the current coupon.
                reShowAllPrice(totalAmount, deliveryAmount, integralDeduction, couponNum)
            }

            EventCode.GET_ADDRESS_CODE -> {
                //如果收货地址返回
                val bean = event.t as AddressBean
                // Assigned even when empty, so clearing the address blocks submission again.
                addressDefaultId = bean.id
                if (addressDefaultId.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_name).text = bean.name
                    findViewById<TextView>(R.id.tv_phone).text = bean.mobile
                    findViewById<TextView>(R.id.tv_address).text = bean.area + " " + bean.address

                    val group1 = findViewById<Group>(R.id.group1)
                    group1.visibility = View.VISIBLE
                    val tvAddAddress = findViewById<TextView>(R.id.tv_add_address)
                    tvAddAddress.visibility = View.GONE
                    // Requests the fee for the new address; the result comes back through
                    // getDelivery.
                    mPresenter.getDelivery(addressDefaultId, intent.getStringExtra("itemId"), intent.getStringExtra("number"),subAmount)

                } else {
                    //地址需要添加
                    val group1 = findViewById<Group>(R.id.group1)
                    group1.visibility = View.GONE
                    val tvAddAddress = findViewById<TextView>(R.id.tv_add_address)
                    tvAddAddress.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Receives the WeChat payment outcome carried in event.num. 0 opens PaymentActivity, and -2,
     * -4, -5 and any other value open OrderActivity with their own tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJ) {
        when (event.code) {
            EventCode.WECHAT_PAYMENT_CODE -> {
                val payRet = event.num
                var tips = ""
                when (payRet) {
                    0 -> {
                        tips = "支付成功"
                        // Every outcome posts PAYMENT_TYPE_CODE, matching the Alipay handler.
                        EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
                        startActivity<PaymentActivity>()
                        finish()
                    }
                    -2 -> {
                        tips = "支付取消"
                        EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
                        startActivity<OrderActivity>()
                        finish()
                    }
                    -4 -> {
                        tips = "支付被拒绝"
                        EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
                        startActivity<OrderActivity>()
                        finish()
                    }
                    -5 -> {
                        tips = "支付不支持"
                        EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
                        startActivity<OrderActivity>()
                        finish()
                    }
                    else -> {
                        tips = "未知错误"
                        EventBus.getDefault().post(Event(EventCode.PAYMENT_TYPE_CODE))
                        startActivity<OrderActivity>()
                        finish()
                    }
                }

                // Runs after finish() because finish only schedules closing and does not stop this
                // method.
                ToastUtils.showLong(tips)
            }
        }
    }

    /**
     * Answers true to BaseKActivity; the coupon, address and WeChat results above all arrive as
     * bus events.
     */
    override fun useEventBus(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        // Detached after super.onDestroy so late presenter callbacks no longer reach this view.
        mPresenter.detachView()
    }
}
