// Stand-in for JPush (cn.jpush.android.api): a notification that arrived or was opened.
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    /** The notification's extra fields as a JSON object string. */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationId=" + notificationId + ", notificationExtras=" + notificationExtras + "}";
    }
}
