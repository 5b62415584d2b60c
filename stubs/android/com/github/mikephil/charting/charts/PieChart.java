package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Stand-in for MPAndroidChart's PieChart, which no registry here serves (stubs/android): draws
 * one slice per entry of its data over maxAngle degrees from rotationAngle, with each slice's
 * value (as a percentage of the whole when asked) and label. It does not animate.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean usePercentValues, drawHole = true;
    private float maxAngle = 360f, rotationAngle = 270f, entryLabelTextSize = 13f;
    private int entryLabelColor = Color.WHITE;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    public void setMaxAngle(float maxAngle) {
        // The library keeps the maximum angle between 90 and 360 degrees, but this stub stores any
        // value as given.
        this.maxAngle = maxAngle;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    /** No centre text is drawn, so there is nothing to offset. */
    public void setCenterTextOffset(float x, float y) {
    }

    /** The chart is not turned by touch. */
    public void setRotationEnabled(boolean rotationEnabled) {
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas the library writes its no-data text in the
        // middle of the view.
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (PieEntry e : set.getEntries()) {
            total += e.getValue();
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f - 4;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = set.getEntries().get(i).getValue() / total * maxAngle;
            paint.setColor(set.getColor(i));
            // The slice space is cut from each sweep as degrees in this stub, whereas the library
            // treats it as a gap in dp between slices.
            canvas.drawArc(box, angle + set.getSliceSpace() / 2, Math.max(0, sweep - set.getSliceSpace()), true, paint);
            angle += sweep;
        }
        float hole = drawHole ? radius * 0.5f : 0;
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole, paint);
        }
        // Each slice's value and label, one above the other, centred in the middle of its ring and
        // turned along it (never upside down), so that they stay on the slice's colour.
        paint.setTextAlign(Paint.Align.CENTER);
        // Text sizes are given in dp.
        float dp = getResources().getDisplayMetrics().density, ring = (radius + hole) / 2;
        float valueSize = data.getValueTextSize() * dp, labelSize = entryLabelTextSize * dp;
        angle = rotationAngle;
        for (PieEntry e : set.getEntries()) {
            float sweep = e.getValue() / total * maxAngle;
            double mid = Math.toRadians(angle + sweep / 2);
            float tx = cx + (float) Math.cos(mid) * ring, ty = cy + (float) Math.sin(mid) * ring;
            float turn = (angle + sweep / 2 + 90) % 360;
            canvas.save();
            canvas.rotate(turn > 90 && turn < 270 ? turn - 180 : turn, tx, ty);
            float top = ty - (valueSize + labelSize) / 2;
            float value = usePercentValues ? e.getValue() / total * 100f : e.getValue();
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(valueSize);
            canvas.drawText(data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value)
                    : String.valueOf(value), tx, top + valueSize, paint);
            paint.setColor(entryLabelColor);
            paint.setTextSize(labelSize);
            canvas.drawText(e.getLabel(), tx, top + valueSize + labelSize, paint);
            canvas.restore();
            angle += sweep;
        }
    }
}
