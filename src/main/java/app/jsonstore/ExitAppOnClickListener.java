/*
 * A dialog button handler that ends the app by killing its own process and then calling
 * System.exit.
 */
package app.jsonstore;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.Objects;

import master.ds.app.activities.OpenVPNClient;

public final class ExitAppOnClickListener implements android.content.DialogInterface.OnClickListener {
    public final OpenVPNClient activity;

    @Override public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        // A null activity throws NullPointerException here, before anything is killed.
        Objects.requireNonNull(activity);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        activity.finish();
    }

    public ExitAppOnClickListener(OpenVPNClient activity) {
        this.activity = activity;

    }
}
