package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart (stubs/android): the slices with their colours and spacing. */
public class PieDataSet {
    final List<PieEntry> entries;
    final String label;
    int[] colors = {0xFF888888};
    float sliceSpace;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    /** Slices are not selected by touch. */
    public void setSelectionShift(float shift) {
    }

    public void setSliceSpace(float space) {
        // The space is used as degrees when the chart draws, unlike the library, which takes it in
        // dp.
        sliceSpace = space;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** The values are drawn at the size that PieData gives. */
    public void setValueTextSize(float size) {
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }
}
