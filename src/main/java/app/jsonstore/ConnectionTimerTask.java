/*
 * Shows how long the VPN has been connected. Each time a timer fires this task, it moves to the
 * activity's UI thread. While the VPN reports active, it writes the hours, minutes and seconds
 * since the running service's start time into the timer text.
 */
package app.jsonstore;

import android.os.SystemClock;

import app.vpn.VpnStatus;

import config.ConfigStrings;

import java.util.TimerTask;

import master.ds.app.activities.OpenVPNClient;
import master.ds.app.service.UDPService;
import master.ds.app.service.VPNService;

public class ConnectionTimerTask extends TimerTask {
    public final OpenVPNClient client;

    public ConnectionTimerTask(OpenVPNClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer's own thread, so the text view is touched only through
        // runOnUiThread.
        client.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (VpnStatus.isActive()) {
                    // Calculate elapsed time since connection start
                    // and update timer display
                    int elapsed;
                    // UDP mode measures from UDPService's start time; every other mode measures
                    // from VPNService's.
                    if (client.settings.isUdpMode()) {
                        elapsed = (int) (SystemClock.elapsedRealtime() - UDPService.startTime) / 1000;
                    } else {
                        elapsed = (int) (SystemClock.elapsedRealtime() - VPNService.startTime) / 1000;
                    }
                    // The millisecond difference becomes whole seconds, then is split up. For
                    // example, 3,725,000 ms gives 3725 s, which becomes 3725/3600 = 1 hour,
                    // 3725/60%60 = 2 minutes and 3725%60 = 5 seconds.
                    client.timerText.setText(String.format(ConfigStrings.lookup("", ""),
                            elapsed / 3600, elapsed / 60 % 60, elapsed % 60));
                }
            }
        });
    }
}
