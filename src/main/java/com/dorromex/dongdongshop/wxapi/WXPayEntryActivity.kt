package com.dorromex.dongdongshop.wxapi

import android.app.Activity
import android.os.Bundle
import com.dorromex.dongdongshop.util.eventBus.EventJ
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat opens this screen with the result of a payment. The result goes out as EventJ(20,
 * errCode) to the screen that started the payment, and this screen closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pay screens register the app id that comes with each order; reading WeChat's answer
        // needs none.
        val api = WXAPIFactory.createWXAPI(this, null)
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    /**
     * WeChat asks nothing of this app; a request just closes the screen.
     */
    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(EventJ(EventCode.WECHAT_PAYMENT_CODE, resp.errCode))
        }
        finish()
    }
}
