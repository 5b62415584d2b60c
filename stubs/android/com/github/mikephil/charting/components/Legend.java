package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart (stubs/android): the legend settings that FeesDetails makes. */
public class Legend {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    LegendVerticalAlignment vertical = LegendVerticalAlignment.BOTTOM;
    LegendHorizontalAlignment horizontal = LegendHorizontalAlignment.LEFT;
    LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    boolean drawInside;
    float yOffset;

    public void setVerticalAlignment(LegendVerticalAlignment vertical) {
        this.vertical = vertical;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontal) {
        this.horizontal = horizontal;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }
}
