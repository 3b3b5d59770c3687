package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; a y axis: custom maximum, range and limit lines. */
public class YAxis extends AxisBase {
    public boolean customAxisMax;
    /**
     * Setting this alone leaves customAxisMax and axisRange untouched, unlike the library's
     * setAxisMaximum.
     */
    public float axisMaximum;
    public float axisRange;
    public final List<LimitLine> limitLines = new ArrayList<>();
    public boolean drawLimitLinesBehindData;
}
