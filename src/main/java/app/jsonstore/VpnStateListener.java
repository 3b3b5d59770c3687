/*
 * Bridges VPN status callbacks to the client screen by posting a StateUpdateTask to the client's
 * handler for every state change. Plain messages are dropped.
 */
package app.jsonstore;

import android.content.Intent;

import app.vpn.ConnectionState;
import app.vpn.VpnStatus;

import master.ds.app.activities.OpenVPNClient;

public class VpnStateListener implements VpnStatus.StateListener {
    public final OpenVPNClient client;

    public VpnStateListener(OpenVPNClient client) {
        this.client = client;
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onStateChanged(String state, final String msg, int resId, final ConnectionState curState, final Intent intent) {
        // The first string argument becomes the task's message, and curState becomes its state.
        // The msg, resId and intent arguments are unused.
        client.handler.post(new StateUpdateTask(this, curState, state));
    }
}
