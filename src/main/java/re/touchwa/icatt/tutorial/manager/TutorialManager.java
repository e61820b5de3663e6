/*
 * Keeps the tutorial-seen flag in a private SharedPreferences file named TUTORIAL_SHARED. One
 * method sets the flag, and the other empties the whole file.
 */
package re.touchwa.icatt.tutorial.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import re.touchwa.icatt.util.Utils;

public class TutorialManager {
    public static void clearValue(Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("TUTORIAL_SHARED", Context.MODE_PRIVATE).edit();
        editor.clear();
        // commit writes synchronously, so the cleared file is saved before the caller goes on.
        editor.commit();
    }

    public static void setTutorialShown(Activity activity) {
        // Uses the same file name that clearValue empties, so clearing resets this flag.
        Utils.setSharedValue(activity, "TUTORIAL_SHARED", "USER_CONFIG_TUTORIAL_SHOWN", Boolean.TRUE);
    }
}
