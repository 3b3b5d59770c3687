/*
 * A dialog button handler that first stops the client's connection, then passes the client an
 * action string looked up from ConfigStrings.
 */
package app.jsonstore;

import android.content.DialogInterface;

import config.ConfigStrings;

public class StopOrRestartClickListener implements DialogInterface.OnClickListener {
    public final ClientNavigationHolder host;

    public StopOrRestartClickListener(ClientNavigationHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.client.stopConnection();

        host.client.performAction(ConfigStrings.lookup("", ""));
    }
}
