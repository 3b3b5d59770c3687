package app.core;

import config.ConfigStrings;

import org.json.JSONObject;

/** Tells whether the config asks for a newer version of the app than the one running. */
public class UpdateChecker {
    public interface UpdateCallback {
        void showPrompt(boolean fit, String str);
    }

    /** Calls back with whether the config's version is above the app's versionCode, and the config's message. */
    public static void check(JSONObject config, long versionCode, UpdateCallback callback) {
        long latest = config == null ? 0 : config.optLong(ConfigStrings.get("", ""), 0);
        String message = config == null ? "" : config.optString(ConfigStrings.get("", ""), "");
        callback.showPrompt(latest > versionCode, message);
    }
}
