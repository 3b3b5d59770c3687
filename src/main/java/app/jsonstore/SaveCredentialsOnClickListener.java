/*
 * Saves the login typed into two text fields when a dialog button is pressed. Each value is
 * written under its own looked-up key, with both key and value passed through
 * SecurePreferences.encode. The username and the password are committed in two separate edits.
 */
package app.jsonstore;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import app.core.SecurePreferences;

import config.ConfigStrings;

import master.ds.app.activities.OpenVPNClient;

public class SaveCredentialsOnClickListener implements DialogInterface.OnClickListener {
    public final OpenVPNClient client;
    public final EditText usernameField;
    public final EditText passwordField;

    public SaveCredentialsOnClickListener(OpenVPNClient client, EditText usernameField, EditText passwordField) {
        this.client = client;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Save username to SharedPreferences, key and value encoded
        SharedPreferences.Editor usernameEditor = client.preferences.edit();
        String usernameKey = ConfigStrings.lookup("", "");
        // The field text is read at click time, so whatever the user has typed by then is saved,
        // including an empty string.
        String username = usernameField.getText().toString();
        SecurePreferences.EncodedEditor encodedUsernameEditor = (SecurePreferences.EncodedEditor) usernameEditor;
        // This writes through the wrapped delegate editor rather than the wrapper's own put
        // methods, so the key and value are encoded explicitly at this point.
        encodedUsernameEditor.delegate.putString(SecurePreferences.encode(usernameKey), SecurePreferences.encode(username));
        // The username is committed on its own, synchronously, before the password edit begins.
        encodedUsernameEditor.commit();

        // Save password to SharedPreferences, key and value encoded
        SharedPreferences.Editor passwordEditor = client.preferences.edit();
        String passwordKey = ConfigStrings.lookup("", "");
        String password = passwordField.getText().toString();
        SecurePreferences.EncodedEditor encodedPasswordEditor = (SecurePreferences.EncodedEditor) passwordEditor;
        encodedPasswordEditor.delegate.putString(SecurePreferences.encode(passwordKey), SecurePreferences.encode(password));
        encodedPasswordEditor.commit();
    }
}
