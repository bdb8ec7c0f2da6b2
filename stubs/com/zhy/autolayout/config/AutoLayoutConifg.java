// Stand-in for AutoLayout's AutoLayoutConifg: the app-wide AutoLayout settings. In this build
// layouts are sized in dp like plain Android ones, so no design size is configured.
package com.zhy.autolayout.config;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private boolean useDeviceSize;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Measures the whole screen, system bars included, instead of the app's usable area. */
    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        return this;
    }
}
