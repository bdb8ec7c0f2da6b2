// Stand-in for the Alipay SDK's PayResultActivity: an empty screen that closes at once.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

public class PayResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
