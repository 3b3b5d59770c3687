package config;

import dev.master.bizli.vpn.R;

/**
 * Stand-in for the app's hidden-string decoder. The app's strings are hidden and stay so:
 * get, lookup and decode return their first argument unchanged, with no table and no decoding.
 */
public final class ConfigStrings {
    /** Styleable of the line height attributes of a text view: ascending attribute ids. */
    public static final int[] TEXT_VIEW_ATTRS = {
        android.R.attr.textAppearance, android.R.attr.lineHeight, R.attr.lineHeight};
    /** Styleable of the line height attributes of a text appearance: ascending attribute ids. */
    public static final int[] TEXT_APPEARANCE_ATTRS = {
        android.R.attr.letterSpacing, android.R.attr.lineHeight, R.attr.lineHeight};

    public static String get(String text, String key) {
        return text;
    }

    public static String lookup(String text, String key) {
        return text;
    }

    public static String decode(String text, String key) {
        return text;
    }
}
