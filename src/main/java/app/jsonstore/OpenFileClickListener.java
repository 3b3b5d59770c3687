/*
 * A dialog button handler that launches a picker activity for a result. The result comes back to
 * the client activity tagged with its REQUEST_CONFIG_FILE request code.
 */
package app.jsonstore;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;

import config.ConfigStrings;

import master.ds.app.activities.OpenVPNClient;

public class OpenFileClickListener implements DialogInterface.OnClickListener {
    public final ClientNavigationHolder host;

    public OpenFileClickListener(ClientNavigationHolder host) {
        this.host = host;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both the intent action and its MIME type are looked up from ConfigStrings.
        Intent intent = new Intent(ConfigStrings.lookup("", ""));
        intent.setType(ConfigStrings.lookup("", ""));
        this.host.client.startActivityForResult(intent, OpenVPNClient.REQUEST_CONFIG_FILE);
    }
}
