/*
 * Shows a layout holding an AMap MapView; the view is looked up but given no lifecycle calls.
 */
package com.caltadex.fogmap;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.MapView;

public class TestMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testmap);
		MapView mv = (MapView)findViewById(R.id.map);
	}

}
