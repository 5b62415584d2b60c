package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart (stubs/android): the slices with their colours and spacing. */
public class PieDataSet {
    final List<PieEntry> entries;
    final String label;
    int[] colors = {0xFF888888};
    float selectionShift, sliceSpace, valueTextSize;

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

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }
}
