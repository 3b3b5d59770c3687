/*
 * A dialog button handler that opens a themed confirmation alert. Its positive button triggers a
 * full wipe of the app's user data, and its negative button only closes the alert.
 */
package app.jsonstore;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import config.ConfigStrings;

import dev.master.bizli.vpn.R;

import java.util.Objects;

import master.ds.app.activities.OpenVPNClient;

public class ShowAboutClickListener implements DialogInterface.OnClickListener {
    public final ClientNavigationHolder host;

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        OpenVPNClient activity = host.client;

        // A null client throws NullPointerException before any dialog is built.
        Objects.requireNonNull(activity);

        // Create an alert dialog builder with the specified theme
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.master_dialog);

        // Set dialog icon, title, message and buttons
        builder.setIcon(R.drawable.app_icon);
        builder.setTitle(ConfigStrings.lookup("", ""));
        builder.setMessage(ConfigStrings.lookup("", ""));
        // The positive button hands the activity to ClearDataOnClickListener, which calls
        // ActivityManager.clearApplicationUserData.
        builder.setPositiveButton(ConfigStrings.lookup("", ""), new ClearDataOnClickListener(activity));
        // A null listener means this button just dismisses the dialog.
        builder.setNegativeButton(ConfigStrings.lookup("", ""), null);
        builder.show();
    }

    public ShowAboutClickListener(ClientNavigationHolder host) {
        this.host = host;
    }

}
