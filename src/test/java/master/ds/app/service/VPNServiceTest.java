/*
 * Runs VPNService on top of the BaseVpnService stub, which reports CONNECTING on start and
 * DISCONNECTED on destroy and calls the service's hooks as the engine would. The tests check that
 * a start registers the traffic listener, builds the notification and starts a stats thread. They
 * check that a second start, or a destroy, ends the stats thread of the start before it. The last
 * two check how levels map to status text and how recordStats slides the NetStats window.
 */
package master.ds.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.core.NetStats;
import app.vpn.ConnectionState;
import app.vpn.VpnStatus;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class VPNServiceTest {
    ServiceController<VPNService> controller;
    VPNService service;

    @Before
    public void setUp() {
        VpnStatus.stateListeners.clear();
        VpnStatus.trafficListeners.clear();
        VpnStatus.lastLevel = ConnectionState.DISCONNECTED;
        // create registers the service as a state listener through BaseVpnService.onCreate.
        controller = Robolectric.buildService(VPNService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        if (service.statsThread != null) {
            service.statsThread.setName(""); // the name that ends its loop
        }
    }

    @Test
    public void startRunsTheEngineHooksUntilTheHiddenNotificationServiceNameLeavesNoManager() {
        assertNull(service.notificationManager);
        assertThrows(NullPointerException.class, () -> controller.startCommand(0, 1));
        // The start hooks have run, so the traffic listener is registered, and the stub has
        // reported CONNECTING.
        assertTrue(VpnStatus.trafficListeners.contains(service.trafficListener));
        assertEquals(ConnectionState.CONNECTING, VpnStatus.lastLevel);
        assertNotNull(service.notificationBuilder);
        assertTrue(NetStats.initialized);

        assertThrows(NullPointerException.class, controller::destroy);
        assertFalse(VpnStatus.isActive());
        // Destroy reports DISCONNECTED, and the stub's finally block removes the service from the
        // state listeners.
        assertFalse(VpnStatus.stateListeners.contains(service));
    }

    @Test
    public void aRestartAndTheEndStopTheStatsLoopOfTheStartBefore() throws Exception {
        assertThrows(NullPointerException.class, () -> controller.startCommand(0, 1));
        // Each start replaces statsThread, so the first thread has to be kept here before the
        // second start.
        Thread first = service.statsThread;
        assertThrows(NullPointerException.class, () -> controller.startCommand(0, 2));
        // Gives the old loop up to three seconds to notice and end.
        first.join(3000);
        assertFalse(first.isAlive());
        Thread second = service.statsThread;
        assertTrue(second.isAlive());

        assertThrows(NullPointerException.class, controller::destroy);
        second.join(3000);
        assertFalse(second.isAlive());
    }

    @Test
    public void statusTextReadsConnectedAndDisconnectedByOrdinal() {
        // getStatusText also sets the static connected flag, true for CONNECTED and false
        // otherwise, and WAIT reads as "Connecting".
        assertEquals("Connected", service.getStatusText(ConnectionState.CONNECTED));
        assertTrue(VPNService.connected);
        assertEquals("Connecting", service.getStatusText(ConnectionState.WAIT));
        assertFalse(VPNService.connected);
        assertEquals("Disconnected", service.getStatusText(ConnectionState.DISCONNECTED));
    }

    @Test
    public void recordStatsSlidesTheWindowOnceInitialized() {
        // Before NetStats is initialized, recordStats only sets the totals: rxTotal becomes 5 and
        // no sample is added.
        NetStats.initialized = false;
        NetStats.rxSamples = new ArrayList<>();
        service.recordStats(5L, 7L);
        assertEquals(5L, (long) NetStats.rxTotal);
        assertTrue(NetStats.rxSamples.isEmpty());

        NetStats.init();
        service.recordStats(5L, 7L);
        // Once initialized, each call appends a sample and drops the oldest, so WINDOW entries
        // remain: after (5, 7) and (6, 8) the rx window ends 5, 6 and the tx window ends with 8;
        // rxTotal is 6, the last value and not 11, so totals are replaced, not summed.
        service.recordStats(6L, 8L);
        assertEquals(NetStats.WINDOW, NetStats.rxSamples.size());
        assertEquals(NetStats.WINDOW, NetStats.txSamples.size());
        assertEquals(5L, (long) NetStats.rxSamples.get(NetStats.WINDOW - 2));
        assertEquals(8L, (long) NetStats.txSamples.get(NetStats.WINDOW - 1));
        assertEquals(6L, (long) NetStats.rxTotal);
    }
}
