package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; unit conversion. */
public class Utils {
    /** Density-independent pixels to pixels. */
    public static float convertDpToPixel(float dp) {
        // The library instead uses metrics set by Utils.init and returns dp unchanged before that.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
