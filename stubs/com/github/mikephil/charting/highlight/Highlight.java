// Stand-in for MPAndroidChart's Highlight: marks one entry (by index) of a chart as selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    /** The index of the highlighted entry. */
    public float getX() {
        return x;
    }
}
