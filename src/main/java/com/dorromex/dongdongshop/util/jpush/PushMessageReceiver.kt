/*
 * Receives JPush SDK callbacks and turns notification extras into EventBus events and activity
 * launches. When a notification arrives, makeBroadMessage posts REFRESH_NOTICE_CODE and, for
 * extras of type 2, posts JPUSH_HOME_CODE with a JpushMessage. When the user opens a notification,
 * openBroadMessage reads the same "type" field and starts the activity it selects. Tag, alias and
 * check-tag results go to TagAliasOperatorHelper before the base class handles them, and the
 * remaining callbacks only log.
 */
package com.dorromex.dongdongshop.util.jpush

import android.content.Context
import android.content.Intent
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.dorromex.dongdongshop.ui.association.associationappeal.AppealAssociationActivity
import com.dorromex.dongdongshop.ui.association.associationdetail.AssociationDetailActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.mine.massage.MassageActivity
import com.dorromex.dongdongshop.ui.mine.order.detail.OrderDetailActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * 继承 JPushMessageReceiver 类的 PushMessageReceiver
 * 用来接收一般消息
 */
class PushMessageReceiver : JPushMessageReceiver(){
    companion object {
        private  var TAG = "PushMessageReceiver"
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // customMessage must be non-null, because the !! throws before processCustomMessage is
        // reached.
        Log.e(TAG, "[自定义消息onMessage] ${customMessage!!}")
        processCustomMessage(context, customMessage)
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        Log.e(TAG, "[onNotifyMessageOpened] ${message!!}")
        // The !! unwraps context because openBroadMessage needs a non-null Context to start
        // activities.
        openBroadMessage(context!!, message)
    }


    override fun onMultiActionClicked(context: Context, intent: Intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
        // The clicked notification must carry extras or the !! throws. The action value is
        // compared with three fixed strings, and every branch only logs, so no button press
        // navigates anywhere.
        val nActionExtra = intent.extras!!.getString(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_ACTION_EXTRA)


        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            return
        }
        if (nActionExtra == "my_extra1") {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一")
        } else if (nActionExtra == "my_extra2") {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二")
        } else if (nActionExtra == "my_extra3") {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三")
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义")
        }
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        Log.e(TAG, "[广播消息onNotifyMessageArrived] ${message!!}")
        // Arrival only posts EventBus events; unlike onNotifyMessageOpened, it starts no activity.
        makeBroadMessage(context, message)
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        Log.e(TAG, "[onNotifyMessageDismiss] ${message!!}")
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        Log.e(TAG, "[onRegister] ${registrationId!!}")
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        Log.e(TAG, "[onConnected] $isConnected")
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        Log.e(TAG, "[onCommandResult] ${cmdMessage!!}")
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        // TagAliasOperatorHelper is called first and the SDK base implementation second; the
        // check-tag and alias callbacks below keep the same order.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage)
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    /**
     * 自定义消息回调处理事件
     *
     * @param context 上下文
     * @param message 自定义消息实体
     */
    private fun processCustomMessage(context: Context?, message: CustomMessage) {
    }

    /**
     * 检测消息，做对应的操作
     *
     * @param customMessage 实体
     */
    fun checkMessage(customMessage: CustomMessage?) {

    }


    /**
     * 展开消息的处理机制
     *
     * @param context       widget上下文
     * @param message 广播消息
     */
    fun makeBroadMessage(context: Context?, message: NotificationMessage?) {
        //发送一个个更改的消息界面
        EventBus.getDefault().post(Event(EventCode.REFRESH_NOTICE_CODE))
        // REFRESH_NOTICE_CODE is already posted when this runs, so it goes out even if
        // notificationExtras is null (the ?: return exits at once) or the JSON is malformed.
        // Example: {"type":2,"alert":"Hi","avatar":"a.png","content":"42"} yields content "Hi",
        // imgUrl "a.png" and id "42", posted with JPUSH_HOME_CODE. Any other type posts nothing
        // more.
        try {
            val obj = JSONObject(message?.notificationExtras ?: return)
           if (obj.getInt("type") == 2){
               val jpushMessage = JpushMessage()
               // getString throws JSONException for an absent key, so a type-2 payload lacking
               // alert, avatar or content posts no JPUSH_HOME_CODE; the catch below absorbs it.
               jpushMessage.content = obj.getString("alert")
               jpushMessage.imgUrl = obj.getString("avatar")
               jpushMessage.id = obj.getString("content")
               EventBus.getDefault().post(Event(EventCode.JPUSH_HOME_CODE,jpushMessage))
           }
        } catch (e: JSONException) {
            e.printStackTrace()
        }


    }


    /**
     * 展开消息的处理机制
     *
     * @param context       widget上下文
     * @param message 广播消息
     */
    fun openBroadMessage(context: Context,  message: NotificationMessage?) {
        try {
            // Null extras end the method with no navigation. A missing or non-integer "type" makes
            // getInt throw into the catch, so nothing opens. Types outside 1 to 10 match no
            // branch.
            val obj = JSONObject(message?.notificationExtras ?: return)
            if (obj.getInt("type") == 1)
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity, and Android rejects startActivity from such a context without it;
                // every branch sets it.
                context.startActivity(Intent(context, MassageActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            else if (obj.getInt("type") == 2){
                val intent = Intent(context,CommodityActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Every branch passes "content" as the id, but under a different extra key for
                // each target: itemId here, then club_id, id and order_id.
                intent.putExtra("itemId",obj.getString("content"))
                context.startActivity(intent)
            }else if (obj.getInt("type") == 3){
                val intent = Intent(context,AppealAssociationActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("club_id",obj.getString("content"))
                context.startActivity(intent)
            }else if (obj.getInt("type") == 4
                    || obj.getInt("type") == 5
                    || obj.getInt("type") == 10){
                val intent = Intent(context,AssociationDetailActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("id",obj.getString("content"))
                context.startActivity(intent)
                // The event is posted only after startActivity, for types 4 to 10; types 1 to 3
                // post nothing. Example: {"type":7,"content":"900"} opens OrderDetailActivity with
                // order_id "900" and then posts CHECK_ASSOCIATION_CODE.
                EventBus.getDefault().post(Event(EventCode.CHECK_ASSOCIATION_CODE))
            }else if (obj.getInt("type") == 6
                    || obj.getInt("type") == 7){
                val intent = Intent(context,OrderDetailActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("order_id",obj.getString("content"))
                context.startActivity(intent)
                EventBus.getDefault().post(Event(EventCode.CHECK_ASSOCIATION_CODE))
            }else if (obj.getInt("type") == 8
                    || obj.getInt("type") == 9){
                val intent = Intent(context,MassageActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                EventBus.getDefault().post(Event(EventCode.CHECK_ASSOCIATION_CODE))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
