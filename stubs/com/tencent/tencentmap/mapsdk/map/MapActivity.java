// Stand-in for the old Tencent map SDK's MapActivity: the Activity base class that map screens
// extend. With no map engine to manage it adds nothing to android.app.Activity.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
