/*
 * Handles the accept button of a first-run style dialog. It stores a boolean flag through the
 * encoded preferences editor, then reveals the client's main content and closes the dialog.
 */
package app.jsonstore;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import app.core.SecurePreferences;

import config.ConfigStrings;

public class DismissAcceptClickListener implements View.OnClickListener {
    public final ClientNavigationHolder host;
    public final Dialog dialog;

    public DismissAcceptClickListener(ClientNavigationHolder host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // First, store the flag in SharedPreferences
        SharedPreferences.Editor editor = host.client.preferences.edit();
        String key = ConfigStrings.lookup("", "");
        // This cast assumes the client's preferences hand out a SecurePreferences.EncodedEditor;
        // any other editor type throws ClassCastException here.
        SecurePreferences.EncodedEditor encodedEditor = (SecurePreferences.EncodedEditor) editor;
        encodedEditor.putBoolean(key, true);
        // commit writes synchronously, so the flag is saved before the content is revealed and the
        // dialog closes.
        encodedEditor.commit();

        // Next, make the client layout visible
        host.client.contentLayout.setVisibility(View.VISIBLE);

        // Finally, dismiss the dialog
        dialog.dismiss();
    }
}
