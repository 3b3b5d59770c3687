package com.github.mikephil.charting.components;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; an axis: label count, minimum, dashed grid and whether grid lines are drawn. */
public class AxisBase extends ComponentBase {
    public int labelCount;
    public float axisMinimum;
    public float[] gridDash;
    public boolean drawGridLines = true;

    /**
     * Ignores force and skips the library's clamp of count to 2 through 25.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }
}
