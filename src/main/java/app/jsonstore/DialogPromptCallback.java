/*
 * Turns an update-check result into a blocking alert. When the checker passes true, the given text
 * is shown in a dialog whose only button ends the process. When it passes false, nothing is shown.
 */
package app.jsonstore;

import androidx.appcompat.app.AlertDialog;

import app.core.UpdateChecker;

import config.ConfigStrings;

import java.util.Objects;

import master.ds.app.activities.OpenVPNClient;

public class DialogPromptCallback implements UpdateChecker.UpdateCallback {
    public final OpenVPNClient client;

    public DialogPromptCallback(OpenVPNClient client) {
        this.client = client;
    }

    @Override
    public void showPrompt(boolean fit, String str) {
        if (fit) {
            // Show a non-cancelable alert whose button exits the app
            OpenVPNClient client = this.client;
            Objects.requireNonNull(client);
            AlertDialog.Builder builder = new AlertDialog.Builder(client);
            builder.setTitle(ConfigStrings.lookup("", ""));
            builder.setMessage(str);
            // Because the dialog is not cancelable, back presses and outside taps cannot dismiss
            // it, so the exit button is the only way to close it.
            builder.setCancelable(false);
            builder.setPositiveButton(ConfigStrings.lookup("", ""), new ExitAppOnClickListener(client));
            builder.show();
        }
    }
}
