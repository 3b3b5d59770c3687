/*
 * Starts an activity from the settings dialog's button. The action and category are read from
 * ConfigStrings when the button is pressed, so the target is decided at that moment.
 */
package app.jsonstore;

import android.content.DialogInterface;
import android.content.Intent;

import config.ConfigStrings;

public class LaunchIntentListener
implements DialogInterface.OnClickListener {
    public final ClientNavigationHolder holder;

    public LaunchIntentListener(ClientNavigationHolder clientNavigationHolder) {
        this.holder = clientNavigationHolder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        Intent intent = new Intent(ConfigStrings.decode("", ""));
        intent.addCategory(ConfigStrings.decode("", ""));
        // FLAG_ACTIVITY_NEW_TASK makes the target activity start in its own task, outside the
        // client's back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.holder.client.startActivity(intent);
    }
}
