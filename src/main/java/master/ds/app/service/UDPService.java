/*
 * Runs a VPN tunnel as a foreground service. Each start marks the status as starting, launches a
 * loop that refreshes the traffic counters and notification about once a second, and then builds
 * the tunnel on a worker thread. That thread resolves the server, fills the shared routingTable,
 * establishes the interface and starts a DNS relay and a tunnel relay that share one local port.
 * stopTunnel undoes this by interrupting each thread, closing the tunnel descriptor and leaving
 * the foreground. onCreate must run first, because the loop and stopTunnel rely on
 * notificationManager and trafficCounter.
 */
package master.ds.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;

import listeners.DnsListener;
import listeners.TunnelListener;

import config.ConfigStrings;

import app.core.NetStats;
import app.core.PreferenceCache;
import core.TrafficTracker;

import monitor.TrafficMonitor;

import app.net.DnsRelay;
import app.net.NetworkUtils;
import app.net.RoutingTable;
import app.net.TunnelRelay;

import app.proxy.NativeClientThread;

import app.vpn.ConnectionState;
import app.vpn.VpnAddress;
import app.vpn.VpnStatus;

import dev.master.bizli.vpn.R;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import master.ds.app.activities.OpenVPNClient;

public class UDPService extends VpnService {

    /**
     * The channel id is also the notification id through its hashCode, so startForeground and
     * later notify calls replace one notification instead of adding new ones.
     */
    public static final String CHANNEL_ID = ConfigStrings.get("", "");
    /**
     * Set on each start; stopTunnel clears it, and the stopping status is published only on the
     * first call after a start.
     */
    public static boolean running = false;
    public static long startTime = 0L;
    public Notification.Builder notificationBuilder;
    public NotificationManager notificationManager;
    public TrafficTracker.TrafficCounter trafficCounter;
    public NativeClientThread nativeThread;
    public Thread workerThread;
    public ParcelFileDescriptor tunnelFd;
    public RoutingTable routingTable;
    public NetworkUtils.CipherSpec cipherSpec;
    public TunnelRelay tunnelRelay;
    public DnsRelay dnsRelay;
    public Thread updateThread;

    /**
     * Takes the current speeds (index 0 received, index 1 sent) and feeds the shared counter,
     * VpnStatus and NetStats. Any exception, including a list shorter than two, silently skips
     * this tick.
     */
    public void updateNotification() {
        try {
            ArrayList<Long> data = TrafficMonitor.getTrafficSpeeds();
            Long rxSpeed = data.get(0);
            Long txSpeed = data.get(1);
            // The counter gets a fraction of each speed: received 1000 adds 200, sent 1200 adds
            // 100.
            trafficCounter.addRx(rxSpeed / 5L);
            trafficCounter.addTx(txSpeed / 12L);
            VpnStatus.updateTraffic(rxSpeed, txSpeed);
            recordStats(rxSpeed, txSpeed);
            // Update notification UI if enabled
            if (notificationBuilder != null && VpnStatus.isActive()) {
                long rxBytes;
                // Each total is read under the counter's own lock, in two separate blocks, so the
                // pair may come from slightly different moments.
                synchronized (trafficCounter) {
                    rxBytes = trafficCounter.rxBytes;
                }
                long txBytes;
                synchronized (trafficCounter) {
                    txBytes = trafficCounter.txBytes;
                }
                notificationBuilder.setContentText(
                    String.format(
                        ConfigStrings.get("", ""),
                        trafficCounter.formatBytes(rxBytes, false),
                        trafficCounter.formatBytes(txBytes, false))
                );
                // Uses the same id as startForeground, so the foreground notification is updated
                // in place.
                notificationManager.notify(CHANNEL_ID.hashCode(), notificationBuilder.build());
            }
        } catch (Exception err) {
        }
    }

    /**
     * Calls updateNotification, then waits one second on its own monitor, until updateThread's
     * name matches the configured stop string. An interrupt, from a restart or from stopTunnel,
     * ends it at once.
     */
    public class UpdateLoop implements Runnable {
        @Override
        public void run() {
            synchronized(this) {
                while(!updateThread.getName().equals(ConfigStrings.get("", ""))) {
                    updateNotification();
                    try {
                        this.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }

        /**
         * startId is accepted but not kept.
         */
        public UpdateLoop(int startId) {}
    }
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(
                ConfigStrings.get("", ""));
        // Holds the counter owned by TrafficTracker.getInstance(), not a per-service copy.
        trafficCounter = TrafficTracker.getInstance().counter;
        routingTable = new RoutingTable();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent starts nothing but still asks the system to keep the service sticky.
        if (intent == null) return START_STICKY;
        UDPService.running = true;
        VpnStatus.setState(
                ConfigStrings.get("", ""),
                ConfigStrings.get("", ""),
                R.string.app_name,
                ConnectionState.STARTING
        );
        startTime = SystemClock.elapsedRealtime();
        // Interrupting the old loop before replacing it keeps a single updater posting per
        // service.
        if (updateThread != null) updateThread.interrupt();
        updateThread = new Thread(new UpdateLoop(startId));
        updateThread.start();
        // recordStats only touches the sample lists once NetStats is initialized.
        if(!NetStats.initialized) NetStats.init();
        // Notification
        notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(ConfigStrings.get("", ""))
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setLocalOnly(true)
                .setCategory(ConfigStrings.get("", ""))
                .setUsesChronometer(true);
        // Add click-to-open action
        Intent openClientIntent = new Intent(this, OpenVPNClient.class);
        openClientIntent.addCategory(ConfigStrings.get("", ""));
        openClientIntent.setAction(ConfigStrings.get("", ""));
        openClientIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent; from Android 12 a mutability
        // flag is required, so FLAG_IMMUTABLE is added there.
        PendingIntent openVPNPendingIntent = PendingIntent.getActivity(
                this, 0, openClientIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_CANCEL_CURRENT
        );
        notificationBuilder.setContentIntent(openVPNPendingIntent);
        // Notification channels exist only from Android 8; IMPORTANCE_LOW posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getClass().getName(),
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(CHANNEL_ID);
        }
        startForeground(CHANNEL_ID.hashCode(), notificationBuilder.build());
        // Tunnel stuff
        if (nativeThread != null) nativeThread.interrupt();
        nativeThread = new NativeClientThread(this, this);
        nativeThread.start();
        if (this.workerThread != null) this.workerThread.interrupt();
        // Tunnel setup runs off the main thread because InetAddress.getAllByName does network I/O,
        // which Android refuses on the main thread.
        this.workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Locale loc = Locale.getDefault();
                try {
                    String[] dnsServers = new String[]{
                            ConfigStrings.get("", ""),
                            ConfigStrings.get("", ""),
                    };
                    // The saved label is used as the host name to resolve.
                    String serverAddress = new PreferenceCache(UDPService.this).loadLabel();
                    try {
                        // Use the first IPv4 address of the server; one with none is left out of the routes
                        Inet4Address srvAddr = null;
                        for (InetAddress addr : InetAddress.getAllByName(serverAddress)) {
                            if (addr instanceof Inet4Address) {
                                srvAddr = (Inet4Address) addr;
                                break;
                            }
                        }
                        // A server with only IPv6 addresses yields null, which the route loop
                        // below skips.
                        serverAddress = srvAddr != null ? srvAddr.getHostAddress() : null;
                    } catch (UnknownHostException err) {
                        // If the name does not resolve, no routes are built; the finally block
                        // still restores the locale.
                        log("Cannot resolve the server: " + err);
                        return;
                    }
                    // Each non-null entry becomes a /32 route marked false.
                    String[] excludeIps = new String[]{
                            serverAddress,
                            ConfigStrings.get("", ""),
                            ConfigStrings.get("", ""),
                    };
                    StringBuilder routeDebug = new StringBuilder(
                            ConfigStrings.get("", "")
                    );
                    StringBuilder hostDebug = new StringBuilder(
                            ConfigStrings.get("", "")
                    );
                    cipherSpec = NetworkUtils.selectCipherSpec();
                    for (String cidr : excludeIps) {
                        if (cidr == null) continue;
                        routingTable.addresses.add(new RoutingTable.Route(new VpnAddress(cidr, 32, 1), false));
                    }
                    // Changes the process-wide default locale while routes and debug strings are
                    // formatted; the finally block puts the saved one back even on failure.
                    Locale.setDefault(new Locale(ConfigStrings.get("", "")));
                    Builder builder = new Builder()
                            .addAddress(cipherSpec.address, cipherSpec.prefixLength);
                    // A prefix-0 route marked true; the entries for the /8 and the cipherSpec
                    // network are marked false.
                    routingTable.addresses.add(new RoutingTable.Route(new VpnAddress(ConfigStrings.get("", ""), 0, 1), true));
                    routingTable.addresses.add(new RoutingTable.Route(new VpnAddress(ConfigStrings.get("", ""), 8, 1), false));
                    routingTable.addresses.add(new RoutingTable.Route(new VpnAddress(cipherSpec.network, cipherSpec.prefixLength, 1), false));
                    for (String server : dnsServers) {
                        try {
                            // A DNS entry that VpnAddress rejects is logged and left out, and the
                            // others are still added.
                            routingTable.addresses.add(new RoutingTable.Route(new VpnAddress(server, 32, 1), true));
                        } catch (IllegalArgumentException err) {
                            log(String.format(ConfigStrings.get("", ""),
                                    server, err.getLocalizedMessage()));
                        }
                    }
                    // 1500 matches the buffer size given to TunnelRelay below.
                    builder.setMtu(1500);
                    // routeDebug lists the routes getRoutes(true) returns and hostDebug those from
                    // getRoutes(false), each entry followed by a separator.
                    for (RoutingTable.Route route : (Vector<RoutingTable.Route>) routingTable.getRoutes(true)) {
                        routeDebug.append(String.format(
                                ConfigStrings.get("", ""),
                                route.getAddress(), route.prefix));
                        routeDebug.append(ConfigStrings.get("", ""));
                    }
                    // deleteCharAt at the last separator removes the trailing one left by the
                    // loop.
                    routeDebug.deleteCharAt(routeDebug.lastIndexOf(ConfigStrings.get("", "")));
                    for (RoutingTable.Route route : (Vector<RoutingTable.Route>) routingTable.getRoutes(false)) {
                        hostDebug.append(String.format(
                                ConfigStrings.get("", ""),
                                route.getAddress(), route.prefix));
                        hostDebug.append(ConfigStrings.get("", ""));
                    }
                    hostDebug.deleteCharAt(hostDebug.lastIndexOf(ConfigStrings.get("", "")));
                    log(routeDebug.toString());
                    log(hostDebug.toString());
                    // A /3 route; any route it covers is logged and not added to the builder.
                    RoutingTable.Route multicastBlock = new RoutingTable.Route(
                            new VpnAddress(ConfigStrings.get("", ""), 3, 1), true);
                    // A route the builder rejects with IllegalArgumentException is logged and
                    // skipped, so one bad entry does not stop the others.
                    for (RoutingTable.Route route : (Vector<RoutingTable.Route>) routingTable.getAllRoutes()) {
                        try {
                            if (multicastBlock.covers(route)) {
                                log(ConfigStrings.get("", "") + route.toString());
                                continue;
                            }
                            builder.addRoute(route.getAddress(), route.prefix);
                        } catch (IllegalArgumentException err) {
                            log(ConfigStrings.get("", "") + route + " " +
                                    err.getLocalizedMessage());
                        }
                    }
                    // establish returns null when the app has not been granted VPN permission or
                    // it was revoked; the relays then are not started.
                    tunnelFd = builder.setSession(getString(R.string.app_name)).establish();
                    if (tunnelFd == null) {
                        log(ConfigStrings.get("", ""));
                    } else {
                        // The one port from NetworkUtils.findFreePort is given both to the DNS
                        // relay and to pipeName, so the tunnel relay reaches the DNS relay on that
                        // address and port.
                        int serverPort = NetworkUtils.findFreePort(8091, 10);
                        String pipeName = String.format(ConfigStrings.get("", ""),
                                cipherSpec.address, serverPort);
                        dnsRelay = new DnsRelay(UDPService.this, dnsServers, 53, cipherSpec.address, serverPort);
                        dnsRelay.listener = new DnsListener(UDPService.this);
                        dnsRelay.start();
                        tunnelRelay = new TunnelRelay(UDPService.this, tunnelFd, 1500, cipherSpec.router,
                                ConfigStrings.get("", ""), ConfigStrings.get("", ""), ConfigStrings.get("", ""), pipeName, true);
                        tunnelRelay.listener = new TunnelListener(UDPService.this);
                        tunnelRelay.start();
                        log(ConfigStrings.get("", ""));
                        // The table is created once in onCreate, so clearing it here stops a later
                        // start from adding the same routes twice.
                        routingTable.addresses.clear();
                    }
                } catch (Exception e) {
                    // Any other failure during setup is only logged; the service stays in the
                    // foreground.
                    log(ConfigStrings.get("", "") + e);
                } finally {
                    Locale.setDefault(loc);
                }
            }
        }, ConfigStrings.get("", ""));
        this.workerThread.start();
        return START_STICKY;
    }
    public final void log(String msg) {
        Log.d(ConfigStrings.get("", ""), msg);
    }
    /**
     * Interrupts the native, worker, relay and update threads and drops the references, closes the
     * tunnel descriptor, removes all notifications and stops the service. It is also reached
     * through onDestroy.
     */
    public void stopTunnel() {
        if (running) {
            running = false;
            VpnStatus.setState(ConfigStrings.get("", ""), ConfigStrings.get("", ""), R.string.app_name, ConnectionState.STATE_STOPPING);
        }
        if (nativeThread != null) nativeThread.interrupt();
        nativeThread = null;
        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }
        if (tunnelRelay != null && tunnelRelay.isAlive()) {
            tunnelRelay.interrupt();
        }
        tunnelRelay = null;
        if (dnsRelay != null && dnsRelay.isAlive()) {
            dnsRelay.interrupt();
        }
        dnsRelay = null;
        if (tunnelFd != null) {
            try {
                log(ConfigStrings.get("", ""));
                tunnelFd.close();
            } catch (IOException ignored) {
            }
        }
        // With the builder null, updateNotification stops posting even if the loop has not exited
        // yet.
        notificationManager.cancelAll();
        notificationBuilder = null;
        if (updateThread != null)
            updateThread.interrupt();
        stopForeground(true);
        stopSelf();

    }
    /**
     * Stores the latest speeds as the totals and moves each sample list one step as a fixed-size
     * window: [a, b, c] plus d becomes [b, c, d]. An empty list makes remove(0) throw, which is
     * printed after the totals have already been set.
     */
    public final void recordStats(Long rxSpeed, Long txSpeed) {
        try {
            NetStats.rxTotal = rxSpeed;
            NetStats.txTotal = txSpeed;
            if (NetStats.initialized) {
                NetStats.rxSamples.remove(0);
                NetStats.txSamples.remove(0);
                NetStats.rxSamples.add(rxSpeed);
                NetStats.txSamples.add(txSpeed);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new LocalBinder, which has no members.
        return new LocalBinder();
    }
    public class LocalBinder extends Binder { }

    @Override
    public void onDestroy() {
        stopTunnel();
        super.onDestroy();
    }

}
