/*
 * Runs a club donation screen: the user picks one of two payment options, types an amount and taps
 * pay, and the presenter checks the amount and creates the order. The presenter then calls back
 * one of two methods. The String callback runs an Alipay PayTask on a worker thread and passes its
 * result through mHandler back to the main thread. The WechatBean callback sends a WeChat PayReq,
 * and onMessageEvent handles the WeChat result event. A successful payment on either path posts a
 * refresh event and closes the screen.
 */
package com.dorromex.dongdongshop.ui.association.associationtask.donation

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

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
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DonationActivity : BaseKActivity(), DonationContract.View {

    /**
     * Built on first use, which is the attachView call in initView; it is detached again in
     * onDestroy.
     */
    private val mPresenter: DonationPresenter by lazy {
        DonationPresenter(this)
    }

    /**
     * Payment code sent to the presenter: "1" takes its WeChat path, and any other value takes the
     * order-string path that ends in Alipay. The default is the same value that view_item7 sets.
     */
    private var paymentType = "2"

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mPresenter.attachView(this)
        findViewById<View>(R.id.view_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_toolbar_title).text = "每日捐赠"
        // If the proportion extra is absent, getStringExtra returns null and the template shows
        // "null".
        findViewById<TextView>(R.id.tv_rule).text = "捐赠规则：1元=${intent.getStringExtra("proportion")}积分"
        findViewById<View>(R.id.view_item7).setOnClickListener {
            // The two icons work as a radio pair: each item marks its own icon as selected and the
            // other as unselected, then sets the matching paymentType.
            findViewById<ImageView>(R.id.iv_payment1).setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
            findViewById<ImageView>(R.id.iv_payment2).setImageResource(R.mipmap.commodity_dizhi_icon_default)
            paymentType = "2"
        }
        findViewById<View>(R.id.view_item8).setOnClickListener {
            findViewById<ImageView>(R.id.iv_payment1).setImageResource(R.mipmap.commodity_dizhi_icon_default)
            findViewById<ImageView>(R.id.iv_payment2).setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
            paymentType = "1"
        }
        findViewById<EditText>(R.id.et_donation).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
               // Clears the field whenever the text starts with 0, so neither "0" nor "0.5" can be
               // typed. The clearing setText fires this watcher again with empty text, which does
               // not match, so the loop ends there.
               if (s.toString().startsWith("0"))
                   findViewById<EditText>(R.id.et_donation).setText("")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<Button>(R.id.btn_payment).setOnClickListener {
            // Passes the raw text unchanged; the presenter does all amount checks.
            mPresenter.clubPointMoney(intent.getStringExtra("id"),findViewById<EditText>(R.id.et_donation).text.toString(),paymentType)
        }
    }

    override fun initData() {

    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result string
     * goes to mHandler as what = 1 and is handled on the main thread. The catch covers only
     * creating and starting the thread, not the runnable's body.
     */
    override fun clubPointMoneySuccess1(bean: String) {
        try {
            val alipayRunnable = Runnable {
                val alipay = PayTask(this)
                val result = alipay.pay(bean, true)
                val msg = Message()
                msg.what = 1
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            val alipayThread = Thread(alipayRunnable)
            alipayThread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun clubPointMoneySuccess2(wechatBean: WechatBean) {
        val payReq = PayReq()
        // Registers the app id from the response before sending. This method returns without a
        // payment outcome; onMessageEvent handles the WECHAT_PAYMENT_CODE event.
        val msgApi: IWXAPI = WXAPIFactory.createWXAPI(this, wechatBean.appid,true)
        msgApi.registerApp(wechatBean.appid)
        payReq.appId = wechatBean.appid
        payReq.partnerId = wechatBean.partnerid
        payReq.prepayId = wechatBean.prepayid
        payReq.packageValue = wechatBean.packageX
        payReq.nonceStr = wechatBean.noncestr
        // Converted to text because PayReq.timeStamp is a String field.
        payReq.timeStamp = wechatBean.timestamp.toString()+""
        payReq.sign = wechatBean.sign
        msgApi.sendReq(payReq)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJ) {
        if (event.code == EventCode.WECHAT_PAYMENT_CODE) {
            // Turns the WeChat code in event.num into a toast. Only 0 counts as success: it posts
            // the refresh event and calls finish before the toast is shown. Unlisted codes get the
            // same text as -1.
            val toaststring = when (event.num) {
                0 -> {
                    EventBus.getDefault().post(Event(EventCode.REFRESH_TASK_CODE))
                    finish()
                    "付款成功"
                }
                -1 -> "未知错误"
                -2 -> "支付取消"
                -4 -> "支付被拒绝"
                -5 -> "支付不支持"
                else -> "未知错误"
            }
            ToastUtils.showLong(toaststring)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in initView.
        mPresenter.detachView()
    }
    override fun layoutId(): Int {
        return R.layout.activity_association_donation
    }
    override fun useEventBus(): Boolean {
        return true
    }
    /**
     * Uses the no-argument Handler constructor, which binds to the looper of the creating thread.
     * The activity is built on the main thread, so handleMessage runs there and may update the UI.
     */
    private val mHandler = object : Handler() {
        @SuppressWarnings("unchecked")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as String)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showLong("付款成功")
                        EventBus.getDefault().post(Event(EventCode.REFRESH_TASK_CODE))
                        finish()
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showLong("支付结果确认中")
                    } else {
                        // Every other Alipay status gets the cancel text.
                        ToastUtils.showLong("支付取消，请稍后重试")
                    }
                }
                // Reads the message object as an auth result map. Success needs both resultStatus
                // 9000 and resultCode 200, and the auth code is shown in either case.
                2 -> {
                    @Suppress("UNCHECKED_CAST")
                    val result = msg.obj as Map<String, String>
                    val authResult = AuthResult(result, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        val authCode = String.format("authCode:%s", authResult.authCode)
                        ToastUtils.showLong("授权成功\n$authCode")
                    } else {
                        // 授权失败
                        val authCode = String.format("authCode:%s", authResult.authCode)
                        ToastUtils.showLong("授权失败$authCode")
                    }

                }
            }
        }
    }
}
