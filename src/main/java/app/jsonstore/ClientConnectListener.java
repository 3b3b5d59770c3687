/*
 * Forwards each tap on the view it is attached to to OpenVPNClient.handleConnectClick, passing the
 * activity given at construction.
 */
package app.jsonstore;

import android.view.View;

import master.ds.app.activities.OpenVPNClient;

public class ClientConnectListener implements View.OnClickListener {
    public final OpenVPNClient client;

    public ClientConnectListener(OpenVPNClient clientConnectListener) {
        client = clientConnectListener;
    }

    @Override
    public void onClick(View view) {
        OpenVPNClient.handleConnectClick(client);
    }
}
