/*
 * Toggles the server spinner between two adapters according to the client's mode switch, after
 * telling the client the new mode.
 */
package app.jsonstore;

import android.view.View;
import android.widget.ArrayAdapter;

import config.ConfigStrings;

import master.ds.app.activities.OpenVPNClient;

public class ToggleAdapterClickListener implements View.OnClickListener {
    public final OpenVPNClient client;
    public final ArrayAdapter sslAdapter;
    public final ArrayAdapter defaultAdapter;

    public ToggleAdapterClickListener(OpenVPNClient client, ArrayAdapter sslAdapter, ArrayAdapter defaultAdapter) {
        this.client = client;
        this.sslAdapter = sslAdapter;
        this.defaultAdapter = defaultAdapter;
    }

    @Override
    public void onClick(View v) {
        // Change the mode based on the toggle button state
        client.setModeEnabled(client.modeSwitch.isChecked());

        // When the switch is on, the SSL adapter is used and the saved index is restored,
        // defaulting to 0 when nothing is stored. When it is off, the default adapter is set and
        // no saved selection is applied.
        if (client.modeSwitch.isChecked()) {
            client.serverSpinner.setAdapter(this.sslAdapter);
            client.serverSpinner.setSelection(client.preferences.getInt(ConfigStrings.lookup("", ""), 0));
        } else {
            client.serverSpinner.setAdapter(this.defaultAdapter);
        }
    }
}
