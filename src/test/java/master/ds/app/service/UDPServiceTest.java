/*
 * Runs UDPService under Robolectric to check what starting and destroying it change in shared
 * static state: the running flag, VpnStatus's last level and NetStats. Without a
 * NotificationManager a start stops partway, so the first test checks how far it got. The second
 * test supplies a manager and a server that has only IPv6 addresses. The third drives the end of a
 * stub DNS relay through DnsListener.
 */
package master.ds.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;

import app.core.NetStats;
import app.core.PreferenceCache;
import app.net.DnsRelay;
import app.vpn.ConnectionState;
import app.vpn.VpnStatus;

import java.util.concurrent.atomic.AtomicReference;

import listeners.DnsListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UDPServiceTest {
    ServiceController<UDPService> controller;
    UDPService service;

    @Before
    public void setUp() {
        VpnStatus.stateListeners.clear();
        VpnStatus.trafficListeners.clear();
        // Only create runs here, so each test chooses whether, and how, the service is started.
        controller = Robolectric.buildService(UDPService.class, new Intent()).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        if (service.updateThread != null) {
            service.updateThread.setName(""); // the name that ends its loop
        }
    }

    @Test
    public void startStopsAtTheNotificationChannelAndStopAtCancelForTheHiddenNotificationServiceName() {
        // After create the service has no NotificationManager, and this test relies on that.
        assertNull(service.notificationManager);
        assertThrows(NullPointerException.class, () -> controller.startCommand(0, 1));
        // running, the STARTING level and NetStats initialization are all set before the start
        // stops, and by then no native thread has been made.
        assertTrue(UDPService.running);
        assertEquals(ConnectionState.STARTING, VpnStatus.lastLevel);
        assertTrue(NetStats.initialized);
        assertNull(service.nativeThread);

        assertThrows(NullPointerException.class, controller::destroy);
        assertFalse(UDPService.running);
        assertEquals(ConnectionState.STATE_STOPPING, VpnStatus.lastLevel);
    }

    @Test
    public void aServerWithOnlyIpv6AddressesIsLeftOutOfTheRoutesAndTheWorkerStopsAtTheHiddenOnes() throws Exception {
        // Supplying the manager lets the start run on to the worker thread.
        service.notificationManager = service.getSystemService(NotificationManager.class);
        new PreferenceCache(service).setServer("::1");
        controller.startCommand(0, 1);
        // Waits up to five seconds for the worker to finish and log the address it rejected.
        service.workerThread.join(5000);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(
                log -> log.msg.equals("java.lang.IllegalArgumentException: Not an IPv4 address: /32")));
        controller.destroy();
        assertFalse(UDPService.running);
    }

    @Test
    public void aRelaysEndStopsTheTunnelThroughItsListener() throws Exception {
        UDPService.running = true;
        VpnStatus.lastLevel = ConnectionState.STARTING;
        // A relay with no DNS servers; its stub run sleeps until it is interrupted and then calls
        // its listener.
        DnsRelay relay = new DnsRelay(service, new String[0], 53, "", 0);
        relay.listener = new DnsListener(service);
        AtomicReference<Throwable> end = new AtomicReference<>();
        // Catches whatever escapes run, so the test can check it instead of having it printed.
        relay.setUncaughtExceptionHandler((thread, error) -> end.set(error));
        relay.start();
        // The interrupt ends the stub's sleep, so onRelayEnded runs on the relay thread and has to
        // clear running and set STATE_STOPPING.
        relay.interrupt();
        relay.join(5000);
        assertFalse(UDPService.running);
        assertEquals(ConnectionState.STATE_STOPPING, VpnStatus.lastLevel);
        assertTrue(end.get() instanceof NullPointerException); // then no NotificationManager to cancel
    }
}
