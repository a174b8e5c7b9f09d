/*
 * Handles JPush broadcast intents by action and reacts to notification extras the same way
 * PushMessageReceiver does. onReceive logs every intent's extras through printBundle and then
 * dispatches. A received notification posts REFRESH_NOTICE_CODE and goes to receivingNotification,
 * which posts JPUSH_HOME_CODE for type 2. An opened notification goes to openNotification, which
 * starts the activity chosen by "type" and, for some types, posts CHECK_ASSOCIATION_CODE. Both
 * helpers parse the JSON string stored under JPushInterface.EXTRA_EXTRA.
 */
package com.dorromex.dongdongshop.util.jpush

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.jpush.android.api.JPushInterface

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
 * 自定义接收器
 */
class TalkReceiver : BroadcastReceiver() {
    private var nm: NotificationManager? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (null == nm) {
            nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        val bundle = intent.extras
        // intent.extras must be non-null, because the !! throws before any action is handled.
        // printBundle runs for every action, including unhandled ones.
        Logger.d(TAG, "onReceive - " + intent.action + ", extras: " + printBundle(bundle!!))

        if (JPushInterface.ACTION_REGISTRATION_ID == intent.action) {
            Logger.d(TAG, "JPush 用户注册成功")
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action) {
            Logger.d(TAG, "接受到推送下来的自定义消息")
            processCustomMessage(context, bundle)
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {
            Logger.d(TAG, "接受到推送下来的通知")
            val notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)
            Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: $notifactionId")
            // The refresh event is posted before the extras are parsed, so it goes out even when
            // receivingNotification finds no extras or bad JSON.
            EventBus.getDefault().post(Event(EventCode.REFRESH_NOTICE_CODE))
            receivingNotification(context, bundle)
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
            Logger.d(TAG, "用户点击打开了通知")
            openNotification(context, bundle)
        } else {
            Logger.d(TAG, "Unhandled intent - " + intent.action!!)
        }
    }

    private fun processCustomMessage(context: Context, bundle: Bundle) {

    }

    /**
     * 解析通知附加数据，type 为 2 时把消息发送到首页
     */
    private fun receivingNotification(context: Context, bundle: Bundle) {
        try {
            // A missing EXTRA_EXTRA string returns without posting. Example:
            // {"type":2,"alert":"Sale","avatar":"b.png","content":"7"} becomes a JpushMessage with
            // content "Sale", imgUrl "b.png" and id "7". A type-2 payload lacking any of those
            // keys throws JSONException and posts nothing.
            val obj = JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA) ?: return)
            if (obj.getInt("type") == 2){
                val jpushMessage = JpushMessage()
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
     * 开启Activity
     */
    private fun openNotification(context: Context, bundle: Bundle) {
        try {
            // Routes by "type" using the same table as PushMessageReceiver.openBroadMessage. Types
            // 1, 8 and 9 open MassageActivity, 2 opens CommodityActivity (itemId), 3 opens
            // AppealAssociationActivity (club_id), 4, 5 and 10 open AssociationDetailActivity
            // (id), and 6 and 7 open OrderDetailActivity (order_id). Types 4 to 10 then post
            // CHECK_ASSOCIATION_CODE. A missing or non-integer type is caught below and opens
            // nothing.
            val obj = JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA) ?: return)
            if (obj.getInt("type") == 1)
                context.startActivity(Intent(context, MassageActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            else if (obj.getInt("type") == 2){
                val intent = Intent(context, CommodityActivity::class.java)
                // NEW_TASK is needed because startActivity is called from a receiver's context
                // rather than an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("itemId",obj.getString("content"))
                context.startActivity(intent)
            }else if (obj.getInt("type") == 3){
                val intent = Intent(context, AppealAssociationActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("club_id",obj.getString("content"))
                context.startActivity(intent)
            }else if (obj.getInt("type") == 4
                    || obj.getInt("type") == 5
                    || obj.getInt("type") == 10){
                val intent = Intent(context, AssociationDetailActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("id",obj.getString("content"))
                context.startActivity(intent)
                EventBus.getDefault().post(Event(EventCode.CHECK_ASSOCIATION_CODE))
            }else if (obj.getInt("type") == 6
                    || obj.getInt("type") == 7){
                val intent = Intent(context, OrderDetailActivity::class.java)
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

    companion object {
        private var TAG = "TalkReceiver"

        // 打印所有的 intent extra 数据
        private fun printBundle(bundle: Bundle): String {
            // Builds one "\nkey:..., value:..." line per bundle entry. Known JPush keys are read
            // with their typed getters, so the int notification id and the boolean connection flag
            // print as values.
            val sb = StringBuilder()
            for (key in bundle.keySet()) {
                if (key == JPushInterface.EXTRA_NOTIFICATION_ID) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
                } else if (key == JPushInterface.EXTRA_CONNECTION_CHANGE) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
                } else if (key == JPushInterface.EXTRA_EXTRA) {
                    // An empty or absent extra logs an info line and adds nothing for this key.
                    if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                        Logger.i(TAG, "This message has no Extra data")
                        continue
                    }

                    try {
                        // The extra JSON is flattened so that each top-level key gets its own line
                        // under the EXTRA_EXTRA key; for example, {"type":2,"content":"7"} adds
                        // "[type - 2]" and "[content - 7]". A parse failure logs an error and
                        // skips these lines, but the loop goes on to the other keys.
                        val json = JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA))
                        val it = json.keys()

                        while (it.hasNext()) {
                            val myKey = it.next().toString()
                            sb.append("\nkey:" + key + ", value: [" +
                                    myKey + " - " + json.optString(myKey) + "]")
                        }
                    } catch (e: JSONException) {
                        Logger.e(TAG, "Get message extra JSON error!")
                    }

                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.get(key))
                }
            }
            return sb.toString()
        }
    }

}
