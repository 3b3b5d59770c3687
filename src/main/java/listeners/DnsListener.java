package listeners;

import master.ds.app.service.UDPService;

/** Told by the DNS relay when it ends: the service stops its tunnel. */
public class DnsListener {
    public final UDPService service;

    public DnsListener(UDPService service) {
        this.service = service;
    }

    public void onRelayEnded() {
        service.stopTunnel();
    }
}
