/*
 * Robolectric tests of the app's core helpers: the encoding preference wrapper, the traffic speed
 * monitor, the update prompt and the byte size formatter. Static monitor state is reset, and the
 * clock and traffic counters are driven through Robolectric shadows, so every expected number can
 * be worked out by hand.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import monitor.TrafficMonitor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    @Test
    public void securePreferencesKeepEncodedTextAndReadAWrongTypeAsTheDefault() {
        SharedPreferences raw = RuntimeEnvironment.getApplication().getSharedPreferences("test", 0);
        SecurePreferences preferences = new SecurePreferences(raw);
        preferences.edit().putString("user", "ann").putInt("port", 443).putBoolean("accepted", true).apply();

        // The underlying store holds both key and value in encoded form, so reading it raw with
        // the plain key would find nothing.
        assertEquals(SecurePreferences.encode("ann"), raw.getString(SecurePreferences.encode("user"), null));
        assertEquals("ann", preferences.getString("user", null));
        assertEquals(443, preferences.getInt("port", 0));
        assertTrue(preferences.getBoolean("accepted", false));
        assertEquals("none", preferences.getString("missing", "none"));
        // A value of another type under the key yields the caller's default instead of a
        // ClassCastException: the string under user reads as the int 7.
        assertEquals(7, preferences.getInt("user", 7));
        assertEquals(9L, preferences.getLong("accepted", 9L));
        assertEquals(1.5f, preferences.getFloat("missing", 1.5f), 0);
        assertFalse(preferences.getBoolean("port", false));
    }

    @Test
    public void trafficMonitorReportsBytesPerSecondSinceThePreviousCall() {
        // lastTime is static and shared across tests, so it is zeroed to make the next call the
        // first one, which returns zeros.
        TrafficMonitor.lastTime = 0;
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(500);
        assertEquals(Arrays.asList(0L, 0L), TrafficMonitor.getTrafficSpeeds());
        ShadowTrafficStats.setTotalRxBytes(5000);
        ShadowTrafficStats.setTotalTxBytes(1500);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Over the 2 s advance: (5000-1000)*1000/2000 = 2000 and (1500-500)*1000/2000 = 500 bytes
        // per second.
        assertEquals(Arrays.asList(2000L, 500L), TrafficMonitor.getTrafficSpeeds());
    }

    @Test
    public void updateCheckerPromptsOnlyForANewerVersion() throws Exception {
        // The hidden keys of the version and the message are both ""
        JSONObject config = new JSONObject().put("", 5);
        List<String> prompts = new ArrayList<>();
        UpdateChecker.UpdateCallback callback = (fit, message) -> prompts.add(fit + " " + message);
        // An installed version below the configured 5 prompts with true, and an equal or higher
        // one gives false. A null config still calls back, with false and an empty message.
        UpdateChecker.check(config, 4, callback);
        UpdateChecker.check(config, 5, callback);
        UpdateChecker.check(config, 6, callback);
        UpdateChecker.check(null, 1, callback);
        assertEquals(Arrays.asList("true 5", "false 5", "false 5", "false "), prompts);
    }

    @Test
    public void byteFormatterStepsUnitsAt1024() {
        assertEquals("1023 B", ByteFormatter.formatSize(1023));
        assertEquals("1.0 KB", ByteFormatter.formatSize(1024));
        assertEquals("1.5 MB", ByteFormatter.formatSize(1536 * 1024));
        // 2L << 30 is 2 * 2^30 bytes, exactly 2.0 GB in steps of 1024. format() uses the same
        // scale and adds the per-second suffix.
        assertEquals("2.0 GB", ByteFormatter.formatSize(2L << 30));
        assertEquals("1.5 KB/s", ByteFormatter.format(1536));
    }
}
