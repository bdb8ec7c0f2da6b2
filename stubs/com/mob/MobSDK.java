// Stand-in for the Mob SDK's MobSDK: init only keeps the context; nothing is registered anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
