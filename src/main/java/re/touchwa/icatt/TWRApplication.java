/*
 * Application entry point that stores itself as a static singleton, turns on crash report
 * collection and builds the app version string.
 */
package re.touchwa.icatt;

import android.os.Build;

import com.dynatrace.android.callback.Callback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.bhuman.icatt.R;

public class TWRApplication extends TWRApplicationBase {
    private static TWRApplication mInstance;

    public static TWRApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        Callback.onCreate(this);
        super.onCreate();
        mInstance = this;
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Runs after super.onCreate because size is filled in there; run earlier, size would still
        // be null and reading size.x would throw.
        APP_VERSION = String.format(getString(R.string.APP_VERSION), "Android", "2.13.0", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, String.valueOf(size.x), String.valueOf(size.y));
    }
}
