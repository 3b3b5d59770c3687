package j1;

import com.github.mikephil.charting.components.AxisBase;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; a y axis: custom maximum, minimum, range and limit lines. */
public class i_2 extends AxisBase {
    public boolean w;
    public float x;
    public float y;
    public float z;
    public final List<g_2> r = new ArrayList<>();
    public boolean s;
}
