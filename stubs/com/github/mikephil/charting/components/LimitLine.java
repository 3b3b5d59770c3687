package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; a limit line: value, label, width, dash and label position. */
public class LimitLine extends ComponentBase {
    public final float limit;
    public final String label;
    public float lineWidth;
    public DashPathEffect dashPathEffect;
    public int labelPosition;
    public int lineColor;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    /**
     * Unlike the library, stores width as given, skipping its clamp to 0.2 to 12 and its
     * dp-to-pixel conversion.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }
}
