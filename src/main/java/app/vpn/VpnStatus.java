package app.vpn;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** The tunnel's last state and traffic, handed to the listeners registered here. */
public class VpnStatus {
    public interface StateListener {
        void onMessage(String msg);

        void onStateChanged(String state, String msg, int resId, ConnectionState level, Intent intent);
    }

    public interface TrafficListener {
        void onTrafficUpdate(long in, long out, long totalIn, long totalOut);
    }

    public static final List<StateListener> stateListeners = new ArrayList<>();
    public static final List<TrafficListener> trafficListeners = new ArrayList<>();
    public static ConnectionState lastLevel = ConnectionState.DISCONNECTED;
    public static long totalIn;
    public static long totalOut;

    /** Whether a tunnel is starting or up. */
    public static synchronized boolean isActive() {
        return lastLevel != ConnectionState.DISCONNECTED && lastLevel != ConnectionState.STOPPED
                && lastLevel != ConnectionState.STATE_STOPPING;
    }

    public static synchronized void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public static synchronized void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static synchronized void addTrafficListener(TrafficListener listener) {
        trafficListeners.add(listener);
    }

    public static synchronized void removeTrafficListener(TrafficListener listener) {
        trafficListeners.remove(listener);
    }

    public static void setState(String state, String msg, int resId, ConnectionState level) {
        List<StateListener> listeners;
        synchronized (VpnStatus.class) {
            lastLevel = level;
            listeners = new ArrayList<>(stateListeners);
        }
        for (StateListener listener : listeners) {
            listener.onStateChanged(state, msg, resId, level, null);
        }
    }

    /** Hands the latest received and sent figures, and their running totals, to the traffic listeners. */
    public static void updateTraffic(long in, long out) {
        List<TrafficListener> listeners;
        long inSum;
        long outSum;
        synchronized (VpnStatus.class) {
            inSum = totalIn += in;
            outSum = totalOut += out;
            listeners = new ArrayList<>(trafficListeners);
        }
        for (TrafficListener listener : listeners) {
            listener.onTrafficUpdate(in, out, inSum, outSum);
        }
    }
}
