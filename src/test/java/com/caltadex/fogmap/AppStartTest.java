package com.caltadex.fogmap;

import android.app.Activity;
import android.content.Intent;

import com.caltadex.fogmap.activity.SplashAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheFogMapWithUpload() {
        Activity splash = Start.launch();
        assertTrue(splash instanceof SplashAdActivity);

        // No ad is served: the splash screen goes on to the map and asks it to upload.
        Start.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(FogMapActy.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("upload", false));
        assertTrue(Start.openNext() instanceof FogMapActy);
        assertTrue(splash.isFinishing());
    }
}
