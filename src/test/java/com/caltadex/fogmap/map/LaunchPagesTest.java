/*
 * Follows the app from its launcher into the map and the pages around it. Without location
 * permission the map activity finishes at once and the permission page opens. Granting there
 * finishes the page, reopens the map and starts location recording after the earlier upload start.
 * The track page loads a server page named after the signed-in user's uid, and its skip button
 * opens the map. A connectivity broadcast schedules an upload alarm only when the network is
 * connected.
 */
package com.caltadex.fogmap.map;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.webkit.WebView;

import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.LocationPremissionAcitivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.jieri;
import com.caltadex.fogmap.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchPagesTest {

    @Test
    public void withoutLocationPermissionTheMapSendsToThePermissionPageWhichOpensTheMapOnceGranted() {
        Start.launch();
        Start.until(() -> shadowOf(Fog.app()).peekNextStartedActivity() != null);
        Activity map = Start.openNext();
        assertTrue(map.isFinishing());
        Activity page = Start.openNext();
        assertTrue(page instanceof LocationPremissionAcitivity);

        page.findViewById(R.id.tv_get).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(page).getLastRequestedPermission().requestedPermissions[1]);
        Fog.grantLocation();
        // The result is delivered by hand with request code 13 and both results 0, which is
        // PackageManager.PERMISSION_GRANTED; the shadow grant above comes first so later
        // permission checks pass.
        page.onRequestPermissionsResult(13, shadowOf(page).getLastRequestedPermission().requestedPermissions, new int[] {0, 0});
        assertTrue(page.isFinishing());
        Activity again = Start.openNext();
        assertTrue(again instanceof FogMapActy);
        assertTrue(!again.isFinishing());
        // The first map only asked for the upload; recording starts once the permission is there.
        assertEquals(LocationService.ACTION_UP_LOAD, shadowOf(Fog.app()).getNextStartedService().getAction());
        assertEquals(LocationService.ACTION_LOCATION, shadowOf(Fog.app()).getNextStartedService().getAction());
    }

    @Test
    public void theTrackPageShowsWhatTheServerNamesAndSkipOpensTheMap() throws Exception {
        User user = SignIn.as("11000000601", "trail11");
        Activity page = Start.open(new Intent(Fog.app(), jieri.class));
        WebView web = (WebView) page.findViewById(R.id.wb);
        Start.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/files/mytrack_" + user.getUid() + ".html"));
        // SignIn.page fetches the loaded URL; the page carries the user's name followed by a fixed
        // suffix.
        assertTrue(SignIn.page(url).contains("trail11的足迹"));

        page.findViewById(R.id.tv_dump).performClick();
        assertEquals(FogMapActy.class.getName(),
                shadowOf(Fog.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aConnectionComingUpSchedulesAnUploadHalfAnHourLater() {
        AlarmManager alarms = (AlarmManager) Fog.app().getSystemService(Context.ALARM_SERVICE);
        Fog.app().sendBroadcast(connectivity(NetworkInfo.State.DISCONNECTED));
        Start.idle(100);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        Fog.app().sendBroadcast(connectivity(NetworkInfo.State.CONNECTED));
        Start.idle(100);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // 30 × 60 × 1000 = 1,800,000 ms on the elapsed realtime clock, with 200 ms allowed for the
        // time between the broadcast and this read.
        assertEquals(SystemClock.elapsedRealtime() + 30 * 60 * 1000, alarm.getTriggerAtMs(), 200);
        Intent upload = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(LocationService.ACTION_UP_LOAD, upload.getAction());
        assertEquals(LocationService.class.getName(), upload.getComponent().getClassName());
    }

    private static Intent connectivity(NetworkInfo.State state) {
        // A Wi-Fi NetworkInfo, subtype 0 and available; its detailed state is CONNECTED only for
        // CONNECTED and DISCONNECTED for any other state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
    }
}
