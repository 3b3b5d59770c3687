/*
 * When its dialog appears, this wires the dialog's neutral button to open a GeneratorDialog that
 * fills the given text field. The listener has to be attached to the dialog before it is shown to
 * take effect.
 */
package app.jsonstore;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.generator.GeneratorDialog;

import java.util.Objects;

import master.ds.app.activities.OpenVPNClient;

public class ShowDialogOnShowListener implements DialogInterface.OnShowListener {
    public final OpenVPNClient client;
    public final AlertDialog dialog;
    public final EditText input;

    public ShowDialogOnShowListener(OpenVPNClient client, AlertDialog dialog, EditText input) {
        this.client = client;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {
        // An AlertDialog's buttons exist only after it is shown, which is why the neutral button
        // is fetched here in onShow rather than when the dialog is built.
        Button generateButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        Objects.requireNonNull(generateButton);

        // Open the generator dialog when the dialog button is clicked
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Failures while building or showing the generator dialog are ignored, so the
                // button then does nothing.
                try {
                    new GeneratorDialog(client, input).dialog.show();
                } catch (Exception e) {
                }
            }
        });
    }
}
