package o1;

import java.util.List;

import k1.f_2;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; a data set the chart draws as a line. */
public interface e_2 {
    List<f_2> getEntries();

    int getColor();
}
