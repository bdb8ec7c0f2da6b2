/*
 * Extends the platform Location with one extra int, mod, kept through a plain getter and setter.
 */
package com.caltadex.fogmap.location;

import android.location.Location;

/**
 * 近似的位置：一个坐标点，带记录它时的出行方式
 */
public class ApproximateLocation extends Location {
    private int mod;

    public ApproximateLocation(String provider) {
        super(provider);
    }

    public int getMod() {
        return mod;
    }

    public void setMod(int mod) {
        this.mod = mod;
    }
}
