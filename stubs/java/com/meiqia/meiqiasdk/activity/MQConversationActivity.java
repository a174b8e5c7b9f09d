// Stand-in for Meiqia (com.meiqia.meiqiasdk.activity): the chat screen; the service is not rebuilt, so it only says so.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("在线客服暂不可用");
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }
}
