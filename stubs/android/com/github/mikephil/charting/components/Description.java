package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart (stubs/android): the chart's description, which is never drawn. */
public class Description {
    public void setEnabled(boolean enabled) {
    }
}
