package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart (stubs/android): the legend settings that FeesDetails makes; no legend is drawn. */
public class Legend {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public void setVerticalAlignment(LegendVerticalAlignment vertical) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontal) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean drawInside) {
    }

    public void setYOffset(float yOffset) {
    }
}
