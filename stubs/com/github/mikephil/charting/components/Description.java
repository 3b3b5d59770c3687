package com.github.mikephil.charting.components;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; the chart's description text. */
public class Description extends ComponentBase {
}
