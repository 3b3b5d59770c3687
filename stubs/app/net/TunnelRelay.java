package app.net;

import android.content.Context;
import android.os.ParcelFileDescriptor;

/** Stand-in for the app's native tun2socks relay: see {@link NativeRelay}; its listener is a TunnelListener. */
public class TunnelRelay extends NativeRelay {
    public TunnelRelay(Context context, ParcelFileDescriptor tunnel, int mtu, String router, String socksServer,
                       String dnsServer, String udpGateway, String pipeName, boolean transparentDns) {
        super("TunnelRelay");
    }
}
