package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; the chart's data: its line data sets. */
public class LineData {
    public List<ILineDataSet> dataSets;

    /**
     * Copies the list, whereas the library keeps the caller's list and computes min and max at
     * once.
     */
    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    /** Removes the data set at the index, if there is one. */
    public boolean removeDataSet(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return false;
        }
        dataSets.remove(index);
        return true;
    }

    /** The data changed: nothing is cached here. */
    public void notifyDataChanged() {
    }

    /** A data set is about to be added: nothing is cached here. */
    public void calcMinMax(ILineDataSet dataSet) {
    }
}
