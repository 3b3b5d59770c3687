package core;

import app.core.ByteFormatter;

/** Holds the traffic counter of the UDP tunnel. */
public class TrafficTracker {
    public static TrafficTracker instance;
    public final TrafficCounter counter = new TrafficCounter();

    public static synchronized TrafficTracker getInstance() {
        if (instance == null) {
            instance = new TrafficTracker();
        }
        return instance;
    }

    /** Received and sent byte totals. */
    public static class TrafficCounter {
        public long rxBytes;
        public long txBytes;

        public synchronized void addRx(long bytes) {
            rxBytes += bytes;
        }

        public synchronized void addTx(long bytes) {
            txBytes += bytes;
        }

        /** A total, or with speed a rate per second. */
        public String formatBytes(long bytes, boolean speed) {
            return speed ? ByteFormatter.format(bytes) : ByteFormatter.formatSize(bytes);
        }
    }
}
