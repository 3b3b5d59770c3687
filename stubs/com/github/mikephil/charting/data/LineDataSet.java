package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; a line data set: its points, label, colour and drawing settings. */
public class LineDataSet implements ILineDataSet {
    public final List<Entry> entries;
    public final String label;
    public int color;
    public float lineWidth;
    public float circleRadius;
    public int circleColor;
    public boolean drawValues = true;
    public boolean drawFilled;
    public boolean drawCircles;
    public int mode;
    public float cubicIntensity;
    public int fillColor;
    public int fillAlpha;
    public int circleHoleColor;
    public int highLightColor;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /**
     * Keeps width as given, whereas the library clamps it and converts dp to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public int getColor() {
        return color;
    }
}
