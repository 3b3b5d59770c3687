package com.github.mikephil.charting.utils;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; how far the chart may be dragged past its bounds. */
public class ViewPortHandler {
    public float dragOffsetX;
    public float dragOffsetY;

    /**
     * Keeps the offset as given; the library converts it from dp to pixels.
     */
    public void setDragOffsetX(float offset) {
        dragOffsetX = offset;
    }

    public void setDragOffsetY(float offset) {
        dragOffsetY = offset;
    }
}
