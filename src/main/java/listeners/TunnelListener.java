package listeners;

import master.ds.app.service.UDPService;

/** Told by the tunnel relay when it ends: the service stops its tunnel. */
public class TunnelListener extends DnsListener {
    public TunnelListener(UDPService service) {
        super(service);
    }
}
