/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with typed reads of
 * fixed keys, a full wipe, a Gson-based save and a JSON read-back. getInstance must run before any
 * other member, including the static saveShareObject, because getInstance is what opens the
 * preferences. The singleton keeps only the application context.
 */
package re.touchwa.icatt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheManager {

    private static CacheManager mInstance = null;
    private static SharedPreferences preferences;
    private static Context mContext;
    private static SharedPreferences.Editor editor;

    private CacheManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static CacheManager getInstance(Context context) {
        if (mInstance==null) {
            mInstance = new CacheManager(context);
        }
        if (preferences==null) {
            preferences = context.getSharedPreferences("CACHE_SHARED", Context.MODE_PRIVATE);
        }

        return mInstance;
    }

    public void clearCache() {
        // commit writes synchronously. The editor sits in a static field that saveShareObject also
        // uses.
        editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public boolean isCourseListToReload(){
        return preferences.getBoolean("IS_COURSE_LIST_TO_RELOAD", false);
    }

    public String getOriginCodiceInsegnamento() {
        return preferences.getString("DISCIPLINE_ORIGIN_CODICE_INSEGNAMENTO", "");
    }

    public int getGrChListPositionSel(){
        // -3 is returned when no position has been stored yet.
        return preferences.getInt("DISCIPLINE_LIST_POSITION_GRCH_SELECTED", -3);
    }


    public String getBFTIDStringOfSelected(){
        return preferences.getString("BTF_ID_STRING_OF_SELECTED", "");
    }

    public Boolean getIsFromTeacherList() {
        return preferences.getBoolean("IS_FROM_TEACHER_LIST", false);
    }

    // CACHE JSON
    public JSONObject retrieveJson(String key) {
        JSONObject json = null;
        // A missing key yields the empty default, so the method returns null both for an absent
        // key and for text that does not parse. Callers must check for null.
        String jsonStr = preferences.getString(key, "");
        if (jsonStr!=null && !jsonStr.isEmpty()) {
            try {
                json = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(mContext.getPackageName() + " - RETRIVING JSON", ExceptionUtils.getStackTrace(e));
            }
        }
        return json;
    }

    public static void saveShareObject(Object object, String key) {
        // The value is stored as Gson JSON text. retrieveJson can read it back only if the object
        // serializes to a JSON object, not to an array or a primitive.
        String json = new Gson().toJson(object);
        editor = preferences.edit();
        editor.putString(key, json);
        editor.commit();
    }
}
