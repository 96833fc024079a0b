// Stand-in for the Yoloo ad SDK's privacy policy page: shows the policy as plain text.
package com.yoloogames.adsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class YolooPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policy = new TextView(this);
        policy.setText("Privacy policy\n\nThis game keeps its progress and purchases on this device"
                + " and sends no personal data.");
        setContentView(policy);
    }
}
