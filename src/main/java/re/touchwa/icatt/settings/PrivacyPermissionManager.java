/*
 * Stores the user's privacy choices as booleans in the "PRIVACY_SHARED" preferences file and
 * pushes consent settings into the Dynatrace agent. The setters write through
 * Utils.setSharedValue, and the getters read the same keys directly, defaulting to false.
 * getDataLevelPermissions asks the agent itself rather than the stored values. setDynatraceParams
 * turns the two consent flags into agent options. logoutDynatraceSession ends the agent visit and
 * then wipes the whole preferences file.
 */
package re.touchwa.icatt.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dynatrace.android.agent.Dynatrace;
import com.dynatrace.android.agent.conf.DataCollectionLevel;
import com.dynatrace.android.agent.conf.UserPrivacyOptions;

import org.apache.commons.lang3.exception.ExceptionUtils;

import re.touchwa.icatt.util.Utils;

public class PrivacyPermissionManager{

    private static String TAG ="PrivacyPermissionManager";

    /**
     * Removes every key in the file, the shown flag included, so isPrivacyPermissionsShown returns
     * false afterwards; commit writes synchronously before returning.
     */
    public static void clearValues(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("PRIVACY_SHARED", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * If reading the preferences throws, the stack trace is logged and the prompt is treated as
     * not yet shown.
     */
    public static boolean isPrivacyPermissionsShown(Context context){
        boolean out=false;
        try{
            SharedPreferences sharedPref = context.getSharedPreferences("PRIVACY_SHARED", Context.MODE_PRIVATE);
            out = sharedPref.getBoolean("USER_PRIVACY_PERMISSION_SHOWN_KEY", false);
        }catch (Exception e) {
            Log.e(TAG, ExceptionUtils.getStackTrace(e));
        }
        return out;
    }

    public static void setPrivacyPermissionsShown(Context context){
        Utils.setSharedValue(context, "PRIVACY_SHARED", "USER_PRIVACY_PERMISSION_SHOWN_KEY", true);
    }

    public static void setPerformancePermissions(Context context, boolean val){
        Utils.setSharedValue(context, "PRIVACY_SHARED", "USER_PRIVACY_PERFORMANCE_KEY", val);
    }

    /**
     * A missing key reads as false, so consent that was never stored counts as denied.
     */
    public static boolean getPerformancePermissions(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("PRIVACY_SHARED", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("USER_PRIVACY_PERFORMANCE_KEY", false);
    }

    /**
     * Reads the agent's current level rather than the preferences; PERFORMANCE or USER_BEHAVIOR
     * give true, OFF gives false.
     */
    public static boolean getDataLevelPermissions() {
        DataCollectionLevel dcl = Dynatrace.getUserPrivacyOptions().getDataCollectionLevel();
        return dcl == DataCollectionLevel.PERFORMANCE || dcl == DataCollectionLevel.USER_BEHAVIOR;
    }


    public static void setCrashPermissions(Context context, boolean val){
        Utils.setSharedValue(context, "PRIVACY_SHARED", "USER_PRIVACY_CRASH_KEY", val);
    }

    public static boolean getCrashPermissions(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("PRIVACY_SHARED", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("USER_PRIVACY_CRASH_KEY", false);
    }

    public static void setDynatraceParams(boolean dataLevelPermissions, boolean crashPermissions) {
        // true maps to USER_BEHAVIOR and false to OFF; this method never picks PERFORMANCE,
        // although getDataLevelPermissions would accept it.
        DataCollectionLevel dataCollectionLevel = dataLevelPermissions ? DataCollectionLevel.USER_BEHAVIOR : DataCollectionLevel.OFF;

        UserPrivacyOptions changedUserPrivacyOptions = UserPrivacyOptions.builder()
                .withDataCollectionLevel(dataCollectionLevel)
                .withCrashReportingOptedIn(crashPermissions)
                .build();
        Dynatrace.applyUserPrivacyOptions(changedUserPrivacyOptions);
    }

    /**
     * Ends the current Dynatrace visit first, then clears the stored choices, so the next session
     * starts with the shown flag false.
     */
    public static void logoutDynatraceSession(Context mContext){
        Dynatrace.endVisit();
        PrivacyPermissionManager.clearValues(mContext);
    }
}
