// Stand-in for MPAndroidChart's Legend: whether the chart draws its key of colors and labels
// under the pie.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
