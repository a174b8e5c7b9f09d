// Stand-in for JCore (cn.jiguang.dy): the SDK-internal context field; nothing sets it here, so it stays null.
package cn.jiguang.dy;

import android.content.Context;

public class Protocol {
    public static Context mContext;
}
