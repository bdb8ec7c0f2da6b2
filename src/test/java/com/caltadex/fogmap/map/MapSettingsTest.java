/*
 * Changes the options on the map settings screen and checks that Config keeps them, that the
 * screen shows them when opened again, and that the map activity uses them. The map style is kept
 * as one string of map type and fog colour joined by a hyphen, 1 for normal and 2 for satellite.
 * Each click sets one half of that string and leaves the other. The accuracy choice is saved as a
 * mode number and passed to LocationService as an action.
 */
package com.caltadex.fogmap.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.Setting_mapStyAct;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapSettingsTest {

    @Test
    public void mapTypeColourAndAccuracyAreKeptAndUsed() throws Exception {
        Activity settings = Start.open(new Intent(Fog.app(), Setting_mapStyAct.class));
        settings.findViewById(R.id.setting_mapstyle_satellite).performClick();
        settings.findViewById(R.id.setting_mapstyle_white).performClick();
        // Satellite then white gives "2-white": the colour click kept the type set by the click
        // before it.
        assertEquals("2-white", Config.getInstance().getMapStyle(Fog.app()));

        settings.findViewById(R.id.setting_location_accuracy_mode).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the dialog is saved as mode 1, starts LocationService with the high accuracy
        // action and sets the label to that mode.
        shadowOf(dialog).clickOnItem(1);
        assertEquals(1, Config.getLocationAccuracyMode(Fog.app()));
        Intent service = shadowOf(Fog.app()).getNextStartedService();
        assertEquals(LocationService.ACTION_HIGH_ACCURACY, service.getAction());
        assertEquals("高精度模式", ((TextView) settings.findViewById(R.id.tv_setting_location_accuracy_mode)).getText().toString());

        // Opened again, the screen shows what was kept.
        Activity again = Start.open(new Intent(Fog.app(), Setting_mapStyAct.class));
        // The marks read back from Config on a fresh screen: weixing and white are shown, biaozhun
        // is hidden.
        assertEquals(View.VISIBLE, again.findViewById(R.id.setting_mapstyle_weixing_xuandui).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.setting_mapstyle_biaozhun_xuandui).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.setting_mapstyle_white_xuandui).getVisibility());
        assertEquals("高精度模式", ((TextView) again.findViewById(R.id.tv_setting_location_accuracy_mode)).getText().toString());

        // The map shows satellite tiles under a white fog.
        Fog.grantLocation();
        FogMapActy map = (FogMapActy) Start.open(new Intent(Fog.app(), FogMapActy.class));
        assertEquals(AMap.MAP_TYPE_SATELLITE, ((MapView) map.findViewById(R.id.map)).getMap().getMapType());
        // The white fog is argb(140, 255, 255, 255), with the same alpha as the black fog.
        assertTrue(Fog.tile(map, 39.9, 116.4).description.startsWith("Bitmap (256 x 256)draw color " + Color.argb(140, 255, 255, 255)));

        // Back to standard and black: only the changed half of the style is replaced.
        again.findViewById(R.id.setting_mapstyle_black).performClick();
        assertEquals("2-black", Config.getInstance().getMapStyle(Fog.app()));
        again.findViewById(R.id.setting_mapstyle_normal).performClick();
        assertEquals("1-black", Config.getInstance().getMapStyle(Fog.app()));
        // The map is opened again so that it reads the style as it now stands.
        map = (FogMapActy) Start.open(new Intent(Fog.app(), FogMapActy.class));
        assertEquals(AMap.MAP_TYPE_NORMAL, ((MapView) map.findViewById(R.id.map)).getMap().getMapType());
        assertTrue(Fog.tile(map, 39.9, 116.4).description.startsWith("Bitmap (256 x 256)draw color " + Color.argb(140, 0, 0, 0)));
    }
}
