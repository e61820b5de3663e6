// Stand-in for the Dynatrace agent's UserPrivacyOptions: the user's data collection level and
// crash reporting choice.
package com.dynatrace.android.agent.conf;

/**
 * Values are fixed when build() runs, so Builder calls made after it change only instances built
 * later.
 */
public final class UserPrivacyOptions {

    private final DataCollectionLevel mDataCollectionLevel;
    private final boolean mCrashReportingOptedIn;

    private UserPrivacyOptions(DataCollectionLevel dataCollectionLevel, boolean crashReportingOptedIn) {
        mDataCollectionLevel = dataCollectionLevel;
        mCrashReportingOptedIn = crashReportingOptedIn;
    }

    public static Builder builder() {
        return new Builder();
    }

    public DataCollectionLevel getDataCollectionLevel() {
        return mDataCollectionLevel;
    }

    public boolean isCrashReportingOptedIn() {
        return mCrashReportingOptedIn;
    }

    /**
     * Starts from nothing collected and no crash reports.
     */
    public static final class Builder {

        private DataCollectionLevel mDataCollectionLevel = DataCollectionLevel.OFF;
        private boolean mCrashReportingOptedIn = false;

        public Builder withDataCollectionLevel(DataCollectionLevel level) {
            mDataCollectionLevel = level;
            return this;
        }

        public Builder withCrashReportingOptedIn(boolean optedIn) {
            mCrashReportingOptedIn = optedIn;
            return this;
        }

        public UserPrivacyOptions build() {
            return new UserPrivacyOptions(mDataCollectionLevel, mCrashReportingOptedIn);
        }
    }
}
