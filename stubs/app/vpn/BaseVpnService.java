package app.vpn;

import android.content.Intent;
import android.net.VpnService;

import dev.master.bizli.vpn.R;

/**
 * Stand-in for the OpenVPN engine's service, an engine and server that can't be had here. It opens no tunnel:
 * it reports through VpnStatus the states a running engine reaches without a server (CONNECTING when started,
 * DISCONNECTED when destroyed), and calls the hooks that subclasses override as the engine does:
 * onConnectStart when a connection starts, showStatus on each state, onDisconnected at the end.
 */
public class BaseVpnService extends VpnService implements VpnStatus.StateListener {

    @Override
    public void onCreate() {
        super.onCreate();
        VpnStatus.addStateListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onConnectStart();
        VpnStatus.setState("CONNECTING", "", R.string.connecting, ConnectionState.CONNECTING);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            VpnStatus.setState("NOPROCESS", "", R.string.disconnected, ConnectionState.DISCONNECTED);
        } finally {
            VpnStatus.removeStateListener(this);
            super.onDestroy();
        }
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onStateChanged(String state, String msg, int resId, ConnectionState level, Intent intent) {
        showStatus(level, intent);
        if (level == ConnectionState.DISCONNECTED) {
            onDisconnected();
        }
    }

    public void onConnectStart() {
    }

    public void showStatus(ConnectionState state, Intent data) {
    }

    public void onDisconnected() {
    }
}
