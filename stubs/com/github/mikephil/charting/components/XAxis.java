package com.github.mikephil.charting.components;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; the x axis: position, grid colour and drawing flags. */
public class XAxis extends AxisBase {
    public int position;
    public int gridColor;
    public boolean drawAxisLine;
    public boolean drawLabels;
}
