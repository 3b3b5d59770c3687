package app.net;

import android.content.Context;

/** Stand-in for the app's native DNS relay: see {@link NativeRelay}. */
public class DnsRelay extends NativeRelay {
    public DnsRelay(Context context, String[] dnsServers, int dnsPort, String address, int port) {
        super("DnsRelay");
    }
}
