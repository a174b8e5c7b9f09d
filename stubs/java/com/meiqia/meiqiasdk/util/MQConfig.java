// Stand-in for Meiqia (com.meiqia.meiqiasdk.util): the chat service is not rebuilt, so init always fails.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

public class MQConfig {
    public static final int ERROR_CODE_UNAVAILABLE = -1;

    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_CODE_UNAVAILABLE, "customer service chat is not available here");
        }
    }
}
