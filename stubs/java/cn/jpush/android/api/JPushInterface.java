// Stand-in for JPush (cn.jpush.android.api): the push service is not rebuilt; the on/off switch, alias and tags are kept locally and answered to the app's JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Nothing reaches the JPush servers here: the stop flag, alias and tags are only kept in the app's
 * private preferences, and setAlias and setTags answer at once by broadcast with error code 0,
 * while JPush reports its server's result.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ACTION_EXTRA = "cn.jpush.android.NOTIFICATION_ACTION_EXTRA";

    private static final String PREFS = "jpush";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        // JPush's init starts its push service and registration; this one only opens the
        // preferences.
        prefs(context);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    /** Replaces the alias; the result reaches JPushMessageReceiver.onAliasOperatorResult. */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        answer(context, JPushMessageReceiver.TYPE_ALIAS, new JPushMessage(sequence, alias, null, 0));
    }

    /** Replaces the tags; the result reaches JPushMessageReceiver.onTagOperatorResult. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = tags == null ? new HashSet<>() : new HashSet<>(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
        answer(context, JPushMessageReceiver.TYPE_TAGS, new JPushMessage(sequence, null, kept, 0));
    }

    private static void answer(Context context, String type, JPushMessage message) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, type)
                .putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, message.getSequence())
                .putExtra(JPushMessageReceiver.EXTRA_ALIAS, message.getAlias())
                .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, message.getErrorCode());
        if (message.getTags() != null) {
            intent.putStringArrayListExtra(JPushMessageReceiver.EXTRA_TAGS, new ArrayList<>(message.getTags()));
        }
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
