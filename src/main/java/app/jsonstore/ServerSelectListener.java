/*
 * Reacts to a choice in the server list. It stores the chosen index in the shared preference cache
 * and sets the client's server to the first element of that entry. It then shows the secondary
 * layout only for the second item.
 */
package app.jsonstore;

import android.view.View;
import android.widget.AdapterView;

import app.core.PreferenceCache;

import config.ConfigStrings;

import java.util.Objects;

import master.ds.app.activities.OpenVPNClient;

public class ServerSelectListener implements AdapterView.OnItemSelectedListener {
    public final OpenVPNClient client;

    public ServerSelectListener(OpenVPNClient client) {
        this.client = client;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any exception in this block is swallowed, for example a position past the end of the
        // servers list or null settings. The layout toggle below still runs either way.
        try {
            String serverIp = client.servers.get(position)[0];
            Objects.requireNonNull(client.settings);
            // The index is saved before setServer; if the lookup above throws, neither is reached.
            PreferenceCache.editor.putInt(ConfigStrings.lookup("", ""), position).apply();
            client.settings.setServer(serverIp);
        } catch (Exception e) {
            // Ignored
        }

        // Only position 1 shows secondaryLayout; every other position, including 0, hides it.
        if (position == 1) {
            client.secondaryLayout.setVisibility(View.VISIBLE);
        } else {
            client.secondaryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
