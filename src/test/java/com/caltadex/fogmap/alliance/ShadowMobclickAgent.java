package com.caltadex.fogmap.alliance;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The analytics SDK's event call fails to verify under the test JVM (its MLog class has old
 * bytecode); screens that count an event in onCreate use this shadow, which counts nothing.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {

    @Implementation
    protected static void onEvent(Context context, String eventId) {
    }
}
