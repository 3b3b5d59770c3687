package com.github.mikephil.charting.components;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; an axis: label count, minimum, dashed grid and whether grid lines are drawn. */
public class AxisBase extends ComponentBase {
    public int labelCount;
    public float minimum;
    public float[] gridDash;
    public boolean n = true;

    public void h(int count, boolean force) {
        labelCount = count;
    }

    public void g(float min) {
        minimum = min;
    }

    public void c(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }
}
