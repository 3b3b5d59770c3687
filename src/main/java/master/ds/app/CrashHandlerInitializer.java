package master.ds.app;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import androidx.startup.Initializer;

import config.ConfigStrings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.List;

import master.ds.app.activities.ExceptionActivity;

/** Start-up component: installs the handler that shows an uncaught exception's trace on ExceptionActivity. */
public class CrashHandlerInitializer implements Initializer<Thread.UncaughtExceptionHandler> {
    @Override
    public Thread.UncaughtExceptionHandler create(final Context context) {
        Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                StringWriter trace = new StringWriter();
                error.printStackTrace(new PrintWriter(trace));
                context.startActivity(new Intent(context, ExceptionActivity.class)
                        .putExtra(ConfigStrings.get("", ""), trace.toString())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                Process.killProcess(Process.myPid());
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return handler;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
