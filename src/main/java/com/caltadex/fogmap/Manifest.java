/*
 * Exposes the app's custom JPush message permission name as a string constant.
 */
package com.caltadex.fogmap;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.caltadex.fogmap.permission.JPUSH_MESSAGE";
    }
}
