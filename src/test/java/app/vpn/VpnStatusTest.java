/*
 * Plain JUnit test of the static VPN status hub. Listeners register and unregister, then state
 * changes and traffic updates are fanned out to those still registered. Recorder logs each
 * callback as one string, so the order and the arguments can be compared at once.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class VpnStatusTest {
    static class Recorder implements VpnStatus.StateListener, VpnStatus.TrafficListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onMessage(String msg) {
        }

        @Override
        public void onStateChanged(String state, String msg, int resId, ConnectionState level, Intent intent) {
            calls.add(state + " " + msg + " " + resId + " " + level);
        }

        @Override
        public void onTrafficUpdate(long in, long out, long totalIn, long totalOut) {
            calls.add(in + " " + out + " " + totalIn + " " + totalOut);
        }
    }

    @Test
    public void deliversStatesAndTrafficToRegisteredListenersOnly() {
        // The listener lists and the totals are static and outlive other tests, so they are
        // cleared first.
        VpnStatus.stateListeners.clear();
        VpnStatus.trafficListeners.clear();
        VpnStatus.totalIn = 0;
        VpnStatus.totalOut = 0;
        Recorder kept = new Recorder();
        Recorder removed = new Recorder();
        VpnStatus.addStateListener(kept);
        VpnStatus.addStateListener(removed);
        VpnStatus.addTrafficListener(kept);
        VpnStatus.addTrafficListener(removed);
        VpnStatus.removeStateListener(removed);
        VpnStatus.removeTrafficListener(removed);

        VpnStatus.setState("CONNECTING", "msg", 3, ConnectionState.CONNECTING);
        assertTrue(VpnStatus.isActive());
        VpnStatus.updateTraffic(10, 20);
        // The totals add up the deltas: 10+5 = 15 in and 20+5 = 25 out.
        VpnStatus.updateTraffic(5, 5);
        VpnStatus.setState("STOPPING", "", 0, ConnectionState.STATE_STOPPING);
        // Connecting counts as active, and stopping does not.
        assertFalse(VpnStatus.isActive());

        assertEquals(List.of("CONNECTING msg 3 CONNECTING", "10 20 10 20", "5 5 15 25", "STOPPING  0 STATE_STOPPING"),
                kept.calls);
        // A removed listener gets nothing, not even the first state.
        assertEquals(Collections.emptyList(), removed.calls);
    }
}
