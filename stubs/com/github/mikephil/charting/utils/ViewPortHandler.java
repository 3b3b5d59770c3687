package com.github.mikephil.charting.utils;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; the chart's offsets. */
public class ViewPortHandler {
    public float minOffsetX;
    public float minOffsetY;

    public void o(float offset) {
        minOffsetX = offset;
    }

    public void p(float offset) {
        minOffsetY = offset;
    }
}
