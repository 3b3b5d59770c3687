package com.github.mikephil.charting.components;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; the legend: alignments, orientation and whether it is drawn inside. */
public class Legend extends ComponentBase {
    public int horizontalAlignment;
    public int verticalAlignment;
    public int orientation;
    public boolean drawInside;
}
