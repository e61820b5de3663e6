/*
 * Logs one Firebase Analytics event with a fixed event name and one string parameter, the caller's
 * event text, building a new bundle on every call.
 */
package re.touchwa.icatt.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics extends AnalyticsBase {

    public static void sendCustomEvent(Context context, String event) {
        Bundle params = new Bundle();
        params.putString("Evento_Android", event);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent("Esame_Android", params);
    }
}
