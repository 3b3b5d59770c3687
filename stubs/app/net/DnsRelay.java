package app.net;

import android.content.Context;

import listeners.DnsListener;

/**
 * Stand-in for the app's native DNS relay, outside code that can't be had here: it relays nothing,
 * runs until it is interrupted, and then tells its listener that it has ended.
 */
public class DnsRelay extends Thread {
    public DnsListener listener;

    public DnsRelay(Context context, String[] dnsServers, int dnsPort, String address, int port) {
        super("DnsRelay");
    }

    @Override
    public void run() {
        try {
            Thread.sleep(Long.MAX_VALUE);
        } catch (InterruptedException ended) {
            // the relay ends
        }
        if (listener != null) {
            listener.onRelayEnded();
        }
    }
}
