package app.core;

import java.util.Locale;

/** Byte counts as short texts, in steps of 1024. */
public class ByteFormatter {
    public static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** A total, such as "1.5 MB". */
    public static String formatSize(long bytes) {
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }

    /** A speed in bytes per second, such as "1.5 KB/s". */
    public static String format(long bytesPerSecond) {
        return formatSize(bytesPerSecond) + "/s";
    }
}
