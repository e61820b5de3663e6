// Stand-in for Firebase Crashlytics: writes the reports to the log instead of sending them, while
// collection is enabled.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean mCollectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }

    public void recordException(Throwable throwable) {
        if (mCollectionEnabled)
            Log.w(TAG, "Non-fatal exception recorded", throwable);
    }

    public void log(String message) {
        if (mCollectionEnabled)
            Log.i(TAG, message);
    }
}
