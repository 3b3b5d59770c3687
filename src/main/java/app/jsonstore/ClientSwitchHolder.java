package app.jsonstore;

import master.ds.app.activities.OpenVPNClient;
import master.ds.app.view.SwitchButton;

public class ClientSwitchHolder
implements SwitchButton.OnSwitchListener {
    public final OpenVPNClient client;

    public ClientSwitchHolder(OpenVPNClient clientSwitchHolder) {
        client = clientSwitchHolder;
    }
}
