package app.core;

import android.content.Context;

/**
 * The app's settings: the chosen server and the tunnel mode, kept in the encoded preference store
 * that the main screen reads as its preferences.
 */
public class PreferenceCache {
    public static final String STORE_NAME = "settings";
    public static final String KEY_SERVER = "server";
    public static final String KEY_UDP_MODE = "udp_mode";

    /** An editor of the same store as {@link #store}. */
    public static SecurePreferences.EncodedEditor editor;
    public final SecurePreferences store;

    public PreferenceCache(Context context) {
        store = new SecurePreferences(context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE));
        editor = store.edit();
    }

    public void setServer(String server) {
        store.edit().putString(KEY_SERVER, server).apply();
    }

    /** The saved server, or an empty text. */
    public String loadLabel() {
        return store.getString(KEY_SERVER, "");
    }

    public void setUdpMode(boolean enabled) {
        store.edit().putBoolean(KEY_UDP_MODE, enabled).apply();
    }

    public boolean isUdpMode() {
        return store.getBoolean(KEY_UDP_MODE, false);
    }
}
