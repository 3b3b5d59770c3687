package j1;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.ComponentBase;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; a limit line: value, label, width, dash and label position. */
public class g_2 extends ComponentBase {
    public final float limit;
    public final String label;
    public float lineWidth;
    public DashPathEffect l;
    public int m;
    public int i;

    public g_2(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void b(float width) {
        lineWidth = width;
    }
}
