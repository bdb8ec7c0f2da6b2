package com.caltadex.fogmap.utils;

/**
 * Guards against double clicks.
 */
public class ViewUtils {

    private static final long MIN_INTERVAL = 1000;

    private static long lastClickTime;

    /**
     * True when this click should be handled: at least one second has passed since the last
     * accepted click. Only accepted clicks restart the interval.
     */
    public static synchronized boolean isClicked() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
