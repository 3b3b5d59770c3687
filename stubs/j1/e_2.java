package j1;

import com.github.mikephil.charting.components.ComponentBase;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; the legend: alignments, orientation and whether it is drawn inside. */
public class e_2 extends ComponentBase {
    public int h;
    public int i;
    public int j;
    public boolean k;
}
