package com.github.mikephil.charting.data;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; a point of a data set. */
public class Entry {
    public final float x;
    public final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
