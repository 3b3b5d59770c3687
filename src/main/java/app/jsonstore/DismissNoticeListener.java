/*
 * Handles the notice dialog's dismiss button. It stores false under a key read from ConfigStrings
 * in the activity's preferences, hides the activity's notice view and closes the dialog.
 */
package app.jsonstore;

import android.app.Dialog;
import android.view.View;

import app.core.SecurePreferences;

import config.ConfigStrings;

public class DismissNoticeListener
implements View.OnClickListener {
    public final ClientNavigationHolder holder;
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        // The cast throws ClassCastException if the activity's preferences return an editor that
        // is not a SecurePreferences.EncodedEditor.
        SecurePreferences.EncodedEditor prefsEditor = (SecurePreferences.EncodedEditor) this.holder.client.preferences.edit();
        prefsEditor.putBoolean(ConfigStrings.decode("", ""), false);
        prefsEditor.commit();
        this.holder.client.noticeView.setVisibility(View.GONE);
        this.dialog.dismiss();
    }

    public DismissNoticeListener(ClientNavigationHolder clientNavigationHolder, Dialog dialog) {
        this.holder = clientNavigationHolder;
        this.dialog = dialog;
    }
}
