package j1;

import com.github.mikephil.charting.components.AxisBase;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; the x axis: position, grid colour and drawing flags. */
public class h_2 extends AxisBase {
    public int B;
    public int h;
    public boolean o;
    public boolean p;
}
