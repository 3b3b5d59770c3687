package app.net;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import listeners.TunnelListener;

/**
 * Stand-in for the app's native tun2socks relay, outside code that can't be had here: it relays nothing,
 * runs until it is interrupted, and then tells its listener that it has ended.
 */
public class TunnelRelay extends Thread {
    public TunnelListener listener;

    public TunnelRelay(Context context, ParcelFileDescriptor tunnel, int mtu, String router, String socksServer,
                       String dnsServer, String udpGateway, String pipeName, boolean transparentDns) {
        super("TunnelRelay");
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
