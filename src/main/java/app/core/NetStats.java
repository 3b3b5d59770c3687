package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Traffic samples for the graph: a fixed window of the latest speeds, and the latest figures. */
public class NetStats {
    public static final int WINDOW = 30;

    public static boolean initialized = false;
    public static List<Long> rxSamples = new ArrayList<>();
    public static List<Long> txSamples = new ArrayList<>();
    public static Long rxTotal = 0L;
    public static Long txTotal = 0L;

    /** Fills both windows with zeros; recording then slides them. */
    public static synchronized void init() {
        rxSamples = new ArrayList<>(Collections.nCopies(WINDOW, 0L));
        txSamples = new ArrayList<>(Collections.nCopies(WINDOW, 0L));
        initialized = true;
    }
}
