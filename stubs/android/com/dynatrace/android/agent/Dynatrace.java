// Stand-in for the Dynatrace agent's Dynatrace: keeps the privacy options last applied (at first
// nothing collected, no crash reports) and writes visits to the log instead of sending them.
package com.dynatrace.android.agent;

import android.util.Log;

import com.dynatrace.android.agent.conf.UserPrivacyOptions;

public final class Dynatrace {

    private static UserPrivacyOptions sUserPrivacyOptions = UserPrivacyOptions.builder().build();

    private Dynatrace() {
    }

    public static void applyUserPrivacyOptions(UserPrivacyOptions options) {
        sUserPrivacyOptions = options;
        Log.i("Dynatrace", "Privacy options: " + options.getDataCollectionLevel() + ", crash reporting " + options.isCrashReportingOptedIn());
    }

    public static UserPrivacyOptions getUserPrivacyOptions() {
        return sUserPrivacyOptions;
    }

    public static void endVisit() {
        Log.i("Dynatrace", "Visit ended");
    }
}
