/*
 * Turns the system's running totals of received and sent bytes into per-second rates. The previous
 * reading is kept in static fields shared by every caller, so each call measures the span since
 * whoever called last.
 */
package monitor;

import android.net.TrafficStats;
import android.os.SystemClock;

import java.util.ArrayList;

/** The device's traffic speeds, from the system's byte counters. */
public class TrafficMonitor {
    public static long lastRx;
    public static long lastTx;
    public static long lastTime;

    /** Received and sent bytes per second since the previous call (zeros on the first call). */
    public static synchronized ArrayList<Long> getTrafficSpeeds() {
        long now = SystemClock.elapsedRealtime();
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        long elapsed = now - lastTime;
        ArrayList<Long> speeds = new ArrayList<>();
        // A zero lastTime means there is no earlier reading, and a span of zero or less would
        // divide by zero, so both cases give 0. For example, rx going from 1000 to 5000 over 2000
        // ms gives (5000-1000)*1000/2000 = 2000 bytes per second.
        boolean first = lastTime == 0 || elapsed <= 0;
        speeds.add(first ? 0L : (rx - lastRx) * 1000 / elapsed);
        speeds.add(first ? 0L : (tx - lastTx) * 1000 / elapsed);
        lastRx = rx;
        lastTx = tx;
        lastTime = now;
        return speeds;
    }
}
