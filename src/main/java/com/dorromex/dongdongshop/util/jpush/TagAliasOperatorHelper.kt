package com.dorromex.dongdongshop.util.jpush

import android.content.Context
import android.util.SparseArray
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage

/**
 * Sends tag and alias requests to JPush. Each request goes out under its own sequence number and
 * is kept until the result for that number comes back through PushMessageReceiver.
 */
class TagAliasOperatorHelper private constructor() {

    companion object {
        private const val TAG = "JIGUANG-TagAliasHelper"
        /**
         * 设置, the only action the app sends: replaces the tags, or the alias, with the given ones.
         */
        const val ACTION_SET = 2

        /**
         * Callers increment it before each request, so no two requests share a number.
         */
        var sequence = 1

        private val instance = TagAliasOperatorHelper()

        fun getInstance(): TagAliasOperatorHelper = instance
    }

    class TagAliasBean {
        var action: Int = 0
        var tags: Set<String>? = null
        var alias: String? = null
        var isAliasAction: Boolean = false

        override fun toString(): String =
                "TagAliasBean{action=$action, tags=$tags, alias=$alias, isAliasAction=$isAliasAction}"
    }

    private val setActionCache = SparseArray<TagAliasBean>()

    fun handleAction(context: Context, sequence: Int, tagAliasBean: TagAliasBean) {
        if (tagAliasBean.action != ACTION_SET) {
            Logger.e(TAG, "unsupported action: $tagAliasBean")
            return
        }
        setActionCache.put(sequence, tagAliasBean)
        if (tagAliasBean.isAliasAction) {
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias)
        } else {
            JPushInterface.setTags(context, sequence, tagAliasBean.tags)
        }
        Logger.i(TAG, "sequence $sequence: $tagAliasBean")
    }

    fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        onResult("tags", jPushMessage, jPushMessage?.tags?.toString())
    }

    fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        onResult("check tags", jPushMessage, jPushMessage?.tags?.toString())
    }

    fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        onResult("alias", jPushMessage, jPushMessage?.alias)
    }

    /**
     * The request of that sequence is done either way; a failure is logged with JPush's error
     * code.
     */
    private fun onResult(what: String, jPushMessage: JPushMessage?, value: String?) {
        if (jPushMessage == null) return
        val sequence = jPushMessage.sequence
        val bean = setActionCache.get(sequence)
        setActionCache.remove(sequence)
        if (jPushMessage.errorCode == 0) {
            Logger.i(TAG, "$what done, sequence $sequence: $value")
        } else {
            Logger.e(TAG, "$what failed, sequence $sequence, errorCode ${jPushMessage.errorCode}: $bean")
        }
    }
}
