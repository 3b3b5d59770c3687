package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; a data set the chart draws as a line. */
public interface ILineDataSet {
    List<Entry> getEntries();

    int getColor();
}
