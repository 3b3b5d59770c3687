package k1;

import java.util.List;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; a line data set: its points, label, colour and drawing settings. */
public class h_2 implements o1.e_2 {
    public final List<f_2> entries;
    public final String label;
    public int color;
    public float lineWidth;
    public float circleRadius;
    public int circleColor;
    public boolean j = true;
    public boolean y;
    public boolean H;
    public int z;
    public float E;
    public int v;
    public int w;
    public int B;
    public int r;

    public h_2(List<f_2> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void h0(float width) {
        lineWidth = width;
    }

    public void j0(float radius) {
        circleRadius = radius;
    }

    public void e0(int color) {
        this.color = color;
    }

    public void i0(int color) {
        circleColor = color;
    }

    @Override
    public List<f_2> getEntries() {
        return entries;
    }

    @Override
    public int getColor() {
        return color;
    }
}
