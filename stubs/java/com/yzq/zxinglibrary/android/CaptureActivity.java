// Stand-in for yzq zxing (com.yzq.zxinglibrary): the camera scan screen; there is no camera here, so it says so and returns nothing.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("相机不可用，无法扫码");
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
