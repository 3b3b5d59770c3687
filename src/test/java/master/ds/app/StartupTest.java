/*
 * Checks the app start end to end under Robolectric. onCreate must run the initializer that
 * installs the crash handler, and an uncaught exception must open ExceptionActivity with the stack
 * trace and kill the process. The activity is then built from that very intent to check the trace
 * on screen.
 */
package master.ds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import app.startup.AppInitializer;

import master.ds.app.activities.ExceptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Test
    public void theStartInstallsTheCrashHandlerWhichShowsTheTraceOnExceptionActivity() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof VpnApplication);
        AppInitializer.instance = null; // a start of its own, for this test's application
        application.onCreate();
        // The handler object made by the initializer component must be the very one installed as
        // the default handler.
        Object handler = AppInitializer.getInstance(application).components.get(CrashHandlerInitializer.class);
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

        // Called directly instead of thrown, so the test thread survives. Robolectric only records
        // the process kill.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("broken"));
        Intent shown = shadowOf(application).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), shown.getComponent().getClassName());
        String trace = shown.getStringExtra("");
        assertTrue(trace.startsWith("java.lang.IllegalStateException: broken"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ExceptionActivity activity = Robolectric.buildActivity(ExceptionActivity.class, shown).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        // The trace sits three levels down, at the first child of each group under the content
        // frame.
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(trace, text.getText().toString());
    }
}
