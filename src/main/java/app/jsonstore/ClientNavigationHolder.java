/*
 * Handles bottom-navigation taps in OpenVPNClient by showing a dialog titled with the tapped item.
 * The dialog's positive button runs the action listener that matches the item, and its negative
 * button closes the dialog. Each action listener receives this holder, so it reaches the activity
 * through client.
 */
package app.jsonstore;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import dev.master.bizli.vpn.R;

import master.ds.app.activities.OpenVPNClient;

public class ClientNavigationHolder
implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final OpenVPNClient client;

    public ClientNavigationHolder(OpenVPNClient clientNavigationHolder) {
        client = clientNavigationHolder;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each item opens a dialog whose first button does its job
        AlertDialog.Builder builder = new AlertDialog.Builder(client, R.style.master_dialog)
                .setTitle(item.getTitle())
                .setNegativeButton(R.string.cancel, new DismissDialogListener(this));
        int id = item.getItemId();
        if (id == R.id.nav_import) {
            builder.setMessage(R.string.import_text).setPositiveButton(R.string.import_choose, new OpenFileClickListener(this));
        } else if (id == R.id.nav_settings) {
            builder.setMessage(R.string.settings_text).setPositiveButton(R.string.settings_open, new LaunchIntentListener(this));
        } else if (id == R.id.nav_restart) {
            builder.setMessage(R.string.restart_text).setPositiveButton(R.string.menu_restart, new StopOrRestartClickListener(this));
        } else if (id == R.id.nav_about) {
            builder.setMessage(R.string.about_text).setPositiveButton(R.string.about_more, new ShowAboutClickListener(this));
        } else {
            // Any item id not matched above, including the exit item, falls into the exit dialog.
            builder.setMessage(R.string.exit_text).setPositiveButton(R.string.menu_exit, new ExitAppListener(this));
        }
        builder.show();
        // Returning false leaves the tapped item unselected in the bar, because each item only
        // opens a dialog.
        return false;
    }
}
