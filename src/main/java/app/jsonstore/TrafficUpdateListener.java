/*
 * Updates the upload and download labels on each traffic report. The work is posted to the
 * client's handler, and nothing happens unless the VPN is active. UDP mode shows the totals kept
 * by the shared TrafficCounter, and every other mode shows the byte counts passed to the callback.
 */
package app.jsonstore;

import app.core.ByteFormatter;
import core.TrafficTracker;
import app.vpn.VpnStatus;

import master.ds.app.activities.OpenVPNClient;

public class TrafficUpdateListener implements VpnStatus.TrafficListener {
    public final OpenVPNClient client;
    public final TrafficTracker.TrafficCounter stats;

    public TrafficUpdateListener(OpenVPNClient client, TrafficTracker.TrafficCounter stats) {
        this.client = client;
        this.stats = stats;
    }

    @Override
    public void onTrafficUpdate(final long tun_tx, final long tun_rx, final long pkts_in, final long pkts_out) {
        // The callback arguments are final because they are captured by the posted Runnable, which
        // reads them later through the client's handler.
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                if (VpnStatus.isActive()) {
                    // In UDP mode all four arguments are ignored. The packet counts are unused in
                    // both branches.
                    if (client.settings.isUdpMode()) {
                        // Show the totals kept by the traffic counter
                        long txBytes;
                        // Each total is read under the counter's lock, but in a separate block. A
                        // write between the two reads can therefore pair tx and rx values from
                        // different moments.
                        synchronized (stats) {
                            txBytes = stats.txBytes;
                        }
                        client.uploadText.setText(stats.formatBytes(txBytes, false));
                        long rxBytes;
                        synchronized (stats) {
                            rxBytes = stats.rxBytes;
                        }
                        client.downloadText.setText(stats.formatBytes(rxBytes, false));
                    } else {
                        // Format the reported byte counts for display
                        client.uploadText.setText(ByteFormatter.formatSize(tun_tx));
                        client.downloadText.setText(ByteFormatter.formatSize(tun_rx));
                    }
                }
            }
        });
    }
}
