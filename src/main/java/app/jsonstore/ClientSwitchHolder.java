/*
 * Keeps the tunnel in step with a SwitchButton. When a switch event disagrees with
 * VpnStatus.isActive(), it calls the same connect handler that the connect button uses.
 */
package app.jsonstore;

import app.vpn.VpnStatus;

import master.ds.app.activities.OpenVPNClient;
import master.ds.app.view.SwitchButton;

public class ClientSwitchHolder
implements SwitchButton.OnSwitchListener {
    public final OpenVPNClient client;

    public ClientSwitchHolder(OpenVPNClient clientSwitchHolder) {
        client = clientSwitchHolder;
    }

    @Override
    public void onSwitched(boolean on) {
        // Connect or disconnect when the switch differs from the tunnel's state
        if (on != VpnStatus.isActive()) {
            OpenVPNClient.handleConnectClick(client);
        }
    }
}
