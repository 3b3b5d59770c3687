package master.ds.app;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.startup.StartupException;

import app.startup.AppInitializer;

/** The application: at start it runs the start-up components that its manifest's meta-data names. */
public class VpnApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            AppInitializer.getInstance(this).discoverComponents(getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            throw new StartupException(e);
        }
    }
}
