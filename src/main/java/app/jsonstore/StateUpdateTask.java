/*
 * Applies one VPN state change to the client screen. VpnStateListener creates it and posts it to
 * the client's handler. WAIT, CONNECTING and CONNECTED move the progress ring to 30, 55 and 100
 * and lock the controls. DISCONNECTED or STOPPED resets the ring to 0, unlocks the controls and
 * restores the start color. Any other state leaves the screen unchanged. Separately, the raw
 * message string is checked against a looked-up value and, on a match, triggers a toast and the
 * client's status handling.
 */
package app.jsonstore;

import android.widget.Toast;

import app.vpn.ConnectionState;

import config.ConfigStrings;

import dev.master.bizli.vpn.R;

import java.util.Objects;

import master.ds.app.activities.OpenVPNClient;

public class StateUpdateTask implements Runnable {
    public final VpnStateListener outer;
    public final ConnectionState state;
    public final String message;

    public StateUpdateTask(VpnStateListener outer, ConnectionState state, String message) {
        this.outer = outer;
        this.state = state;
        this.message = message;
    }

    @Override
    public void run() {
        OpenVPNClient client = outer.client;
        Objects.requireNonNull(client);
        if (state == ConnectionState.WAIT) {
            // Show the waiting state
            client.statusText.setText(client.getString(R.string.wait));
            // Controls stay disabled through every in-progress state; only the
            // DISCONNECTED/STOPPED branch turns them back on.
            client.setControlsEnabled(false);
            client.progressBar.setProgressWithAnimation(30.0F);
        } else {
            if (state == ConnectionState.CONNECTING) {
                // Show "connecting" state with progress indicator
                client.statusText.setText(client.getString(R.string.connecting));
                client.setControlsEnabled(false);
                client.progressBar.setProgressWithAnimation(55.0F);
            } else {
                if (state == ConnectionState.CONNECTED) {
                    // Show "connected" state
                    client.statusText.setText(client.getString(R.string.connected));
                    client.setControlsEnabled(false);
                    // Colors change only here and in the disconnected branch, so WAIT and
                    // CONNECTING keep whichever color was set last.
                    client.statusText.setTextColor(client.getResources().getColor(R.color.master_stop_bg));
                    client.progressBar.setProgressWithAnimation(100.0F);
                    client.progressBar.setColor(client.getResources().getColor(R.color.master_stop_bg));
                    Toast.makeText(client, ConfigStrings.lookup("", ""), Toast.LENGTH_SHORT).show();
                    // onConnected runs after the screen already shows the connected state, and it
                    // runs again each time a CONNECTED state arrives.
                    client.onConnected();
                } else if (state == ConnectionState.DISCONNECTED || state == ConnectionState.STOPPED) {
                    // Show "disconnected" state and reset UI
                    client.statusText.setText(client.getString(R.string.disconnected));
                    client.setControlsEnabled(true);
                    client.statusText.setTextColor(client.getResources().getColor(R.color.master_start_bg));
                    client.progressBar.setProgressWithAnimation(0.0F);
                    client.progressBar.setColor(client.getResources().getColor(R.color.master_start_bg));
                }
            }
        }

        // This check runs after the state branch and does not depend on it. A null message would
        // throw NullPointerException, because equals is called on the message itself.
        if (message.equals(ConfigStrings.lookup("", ""))) {
            Toast.makeText(this.outer.client, ConfigStrings.lookup("", ""), Toast.LENGTH_SHORT).show();
            this.outer.client.handleStatusMessage();
        }
    }
}
