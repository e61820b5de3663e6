// Stand-in for the Dynatrace agent's Callback: the hooks around the app's listeners. Each
// enter/exit pair is one user action, written to the log while the privacy options allow user
// behaviour to be collected.
package com.dynatrace.android.callback;

import android.app.Application;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dynatrace.android.agent.Dynatrace;
import com.dynatrace.android.agent.conf.DataCollectionLevel;

/**
 * Only one pending action is kept: each enter overwrites any unfinished one, and each exit logs it
 * at most once and then clears it, even when nothing is logged.
 */
public final class Callback {

    private static final String TAG = "Dynatrace";
    private static String sAction;

    private Callback() {
    }

    public static void onCreate(Application application) {
        Log.i(TAG, "Agent started for " + application.getPackageName());
    }

    public static void onClick_enter(View view) {
        sAction = "Touch on " + (view instanceof TextView ? ((TextView) view).getText() : String.valueOf(view));
    }

    public static void onClick_exit() {
        endAction();
    }

    public static void onItemClick_enter(View view, int position) {
        sAction = "Touch on item " + position;
    }

    public static void onItemClick_exit() {
        endAction();
    }

    public static void onItemSelected_enter(View view, int position) {
        sAction = "Select item " + position;
    }

    public static void onItemSelected_exit() {
        endAction();
    }

    public static void onOptionsItemSelected_enter(MenuItem item) {
        sAction = "Touch on " + item.getTitle();
    }

    public static void onOptionsItemSelected_exit() {
        endAction();
    }

    private static void endAction() {
        if (sAction != null && Dynatrace.getUserPrivacyOptions().getDataCollectionLevel() == DataCollectionLevel.USER_BEHAVIOR)
            Log.d(TAG, "User action: " + sAction);
        sAction = null;
    }
}
