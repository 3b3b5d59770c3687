/*
 * Closes the dialog whose button was pressed. The navigation holder passed in is not kept.
 */
package app.jsonstore;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(ClientNavigationHolder clientNavigationHolder) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
