package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart (stubs/android): whether the chart's description shows. */
public class Description {
    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
