package app.jsonstore;

import android.app.ActivityManager;
import android.content.DialogInterface;

import config.ConfigStrings;

import master.ds.app.activities.OpenVPNClient;

public class ClearDataOnClickListener implements DialogInterface.OnClickListener {
    public final OpenVPNClient client;

    public ClearDataOnClickListener(OpenVPNClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Get the ActivityManager system service
            ActivityManager am = (ActivityManager) client.getSystemService(ConfigStrings.lookup("", ""));
            // Attempt to clear application user data
            am.clearApplicationUserData();
        } catch (Exception e) {
            // Print stack trace on exception
            e.printStackTrace();
        }
    }
}
