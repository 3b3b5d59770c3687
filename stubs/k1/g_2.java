package k1;

import java.util.ArrayList;
import java.util.List;

import o1.e_2;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; the chart's data: its line data sets. */
public class g_2 {
    public List<e_2> i;

    public g_2(List<e_2> dataSets) {
        i = new ArrayList<>(dataSets);
    }

    /** Removes the data set at the index, if there is one. */
    public boolean i(int index) {
        if (index < 0 || index >= i.size()) {
            return false;
        }
        i.remove(index);
        return true;
    }

    /** The data changed: nothing is cached here. */
    public void a() {
    }

    /** A data set is about to be added: nothing is cached here. */
    public void b(e_2 dataSet) {
    }
}
