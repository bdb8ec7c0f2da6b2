package com.caltadex.fogmap.baseactivity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's newer screens; they use the support fragment manager it brings.
 */
public class Base2Activity extends AppCompatActivity {
}
