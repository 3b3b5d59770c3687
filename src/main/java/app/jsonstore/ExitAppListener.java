/*
 * Ends the app from the exit dialog. It first removes the activity's task, then stops the whole
 * process.
 */
package app.jsonstore;

import android.content.DialogInterface;

public class ExitAppListener
implements DialogInterface.OnClickListener {
    public final ClientNavigationHolder holder;

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.holder.client.finishAndRemoveTask();
        // finishAndRemoveTask only finishes the task. System.exit then ends the process itself, so
        // nothing in it keeps running afterwards.
        System.exit(0);
    }

    public ExitAppListener(ClientNavigationHolder clientNavigationHolder) {
        this.holder = clientNavigationHolder;
    }
}
