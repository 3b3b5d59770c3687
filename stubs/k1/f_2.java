package k1;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; a point of a data set. */
public class f_2 {
    public final float x;
    public final float y;

    public f_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
