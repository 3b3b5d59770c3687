package r1;

import android.content.res.Resources;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; unit conversion. */
public class f_2 {
    /** Density-independent pixels to pixels. */
    public static float c(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
