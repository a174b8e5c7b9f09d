/*
 * Runs the payment screen for a full order or a price difference, and lets the user pick one of
 * two payment methods before calling the presenter. The presenter answers with an Alipay order
 * string through orderPaySuccess1, or with WeChat request fields through orderPaySuccess2. Alipay
 * is paid on a worker thread, and its result is handed to mHandler on the main thread. WeChat
 * results arrive later as an EventJ on the bus. Either success posts a refresh event and closes
 * the screen. The presenter is attached in initView and detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.mine.order.payment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.alipay.sdk.app.PayTask
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.WechatBean
import com.dorromex.dongdongshop.util.alipay.AuthResult
import com.dorromex.dongdongshop.util.alipay.PayResult
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.eventBus.EventJ
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_order_payment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderPaymentActivity : BaseKActivity(), OrderPaymentContract.View {
    /**
     * Created lazily on first access, which is the attachView call in initView.
     */
    private val mPresenter by lazy { OrderPaymentPresenter(this) }
    /**
     * "2" selects the Alipay path in the presenter and "1" selects WeChat; the default matches
     * view_item7, whose icon is meant to start highlighted.
     */
    private var paymentType = "2"

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { this.finish() }
        tv_toolbar_title.text = "支付"

        // Only a type extra of exactly "1" counts as a full order payment; any other value, or a
        // missing extra (null), is treated as a price difference.
        if (intent.getStringExtra("type") == "1") {
            tv_order_num.text = "订单金额"
        } else {
            tv_order_num.text = "差价金额"
        }
        tv_payment_num.text = intent.getStringExtra("price")

        // Each option swaps both icons, so exactly one looks selected, and sets the type code sent
        // with the request.
        view_item7.setOnClickListener {
            iv_payment1.setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
            iv_payment2.setImageResource(R.mipmap.commodity_dizhi_icon_default)
            paymentType = "2"
        }
        view_item8.setOnClickListener {
            iv_payment1.setImageResource(R.mipmap.commodity_dizhi_icon_default)
            iv_payment2.setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
            paymentType = "1"
        }
        // The type extra is read again at click time: "1" goes to orderPay (full order) and
        // anything else to orderPay2 (price difference).
        btn_payment.setOnClickListener {
            if (intent.getStringExtra("type") == "1") {
                mPresenter.orderPay(intent.getStringExtra("order_id"), paymentType)
            } else {
                mPresenter.orderPay2(intent.getStringExtra("order_id"), paymentType)
            }
        }
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_order_payment
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun orderPaySuccess1(bean: String) {
        try {
            // PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread, and
            // its result string is passed back through mHandler instead of touching views here.
            val payRunnable = Runnable {
                // 构造PayTask 对象
                val alipay = PayTask(this)
                // 调用支付接口，获取支付结果

                val result = alipay.pay(bean, true)
                val msg = Message()
                // what = 1 routes the message to the payment branch of mHandler; 2 is the
                // authorization branch.
                msg.what = 1
                msg.obj = result
                mHandler.sendMessage(msg)
            }

            // 必须异步调用
            val payThread = Thread(payRunnable)
            payThread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // 支付宝结果处理：1 为支付结果，2 为授权结果
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        // A Handler built with no Looper argument uses the thread that constructs it, which is the
        // one creating the activity, so this body can update the UI.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as String)
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showLong("付款成功")
                        // On success a refresh event goes to the default EventBus before the
                        // screen closes; on any other status the screen stays open so the user can
                        // press pay again.
                        EventBus.getDefault().post(Event(EventCode.REFRESH_ORDER_CODE))
                        this@OrderPaymentActivity.finish()
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showLong("支付结果确认中")
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.showLong("支付取消，请稍后重试")
                        }
                    }
                }
                // This branch expects msg.obj to be a Map<String, String>; a message with another
                // object type would fail the cast.
                2 -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        ToastUtils.showLong("授权成功\n" + String.format("authCode:%s", authResult.authCode))
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showLong("授权失败" + String.format("authCode:%s", authResult.authCode))

                    }
                }
                else -> {
                }
            }
        }
    }


    /************* 微信开始  */

    override fun orderPaySuccess2(wechatBean: WechatBean) {
        // The app id comes from the server response, and the app is registered before the request
        // is sent.
        val msgApi = WXAPIFactory.createWXAPI(this, wechatBean.appid, true)

        msgApi.registerApp(wechatBean.appid)
        PayReq().apply {
            appId = wechatBean.appid
            partnerId = wechatBean.partnerid
            prepayId = wechatBean.prepayid
            packageValue = wechatBean.packageX
            nonceStr = wechatBean.noncestr
            // PayReq.timeStamp is a String, so the numeric timestamp is converted; appending ""
            // changes nothing.
            timeStamp = wechatBean.timestamp.toString() + ""
            sign = wechatBean.sign

            // Inside apply, this is the PayReq, so the request just filled in is sent.
            msgApi.sendReq(this)
        }
    }

    /**
     * 微信支付
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJ) {
        // Only WeChat payment events are handled; event.num holds the result code, where 0 is
        // success and the negative codes map to the error messages below.
        if (event.code == EventCode.WECHAT_PAYMENT_CODE) {
            val ret = event.num
            var str = ""
            when (ret) {
                0 -> {
                    str = "付款成功"
                    EventBus.getDefault().post(Event(EventCode.REFRESH_ORDER_CODE))
                    this.finish()
                }
                -1 -> str = "未知错误"
                -2 -> str = "支付取消"
                -3 -> str = "未知错误"
                -4 -> str = "支付被拒绝"
                -5 -> str = "支付不支持"
                else -> str = "未知错误"
            }

            // The toast is shown on every path, including success, where finish() has already been
            // called; finish only schedules the close.
            ToastUtils.showLong(str)

        }

    }

    /************* 微信结束  */




    override fun onDestroy() {
        super.onDestroy()
        // Detaching lets later network callbacks find no view to call.
        mPresenter.detachView()
    }

    /**
     * Maps the int "response" extra the same way onMessageEvent maps its code. A missing extra
     * defaults to 0 and is therefore handled as a success.
     */
    inner class AliPayCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val ret = intent.getIntExtra("response", 0)
            var str = ""
            when (ret) {
                0 -> {
                    str = "付款成功"
                    EventBus.getDefault().post(Event(EventCode.REFRESH_ORDER_CODE))
                    this@OrderPaymentActivity.finish()
                }
                -1 -> str = "未知错误"
                -2 -> str = "支付取消"
                -3 -> str = "未知错误"
                -4 -> str = "支付被拒绝"
                -5 -> str = "支付不支持"
                else -> str = "未知错误"
            }

            ToastUtils.showLong(str)
        }
    }

}
