package app.jsonstore;

import android.view.View;
import android.widget.RadioGroup;

import config.ConfigStrings;

import dev.master.bizli.vpn.R;

import master.ds.app.activities.OpenVPNClient;

public class ProtocolRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final OpenVPNClient client;

    public ProtocolRadioListener(OpenVPNClient client) {
        this.client = client;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Get the index of the selected radio button
        int index = group.indexOfChild(group.findViewById(checkedId));

        // Save the selected protocol index to preferences
        client.preferencesEditor.putInt(ConfigStrings.lookup("", ""), index).apply();

        // Show or hide the SSL layout based on which protocol is selected
        if (checkedId == R.id.ssl_websocket_btn) {
            client.sslLayout.setVisibility(View.VISIBLE);
        } else {
            client.sslLayout.setVisibility(View.GONE);
        }
    }
}
