/*
 * Holds the loading logic shared by the menu and dashboard managers: items are read as a JSON
 * array of DynamicMenuItem from a named SharedPreferences file, sorted, and passed one at a time
 * to the subclass's itemListHandler, which appends its own item type. The results live in one
 * static list that acts as a cache across every instance of every subclass; it is reloaded only
 * while empty, and it is emptied by clearSession or replaced by any constructor call.
 */
package re.touchwa.icatt.dynamicsetup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

import re.touchwa.icatt.models.DynamicMenuItem;

public abstract class DynamicSetupManager {

    /**
     * Static and therefore shared by all subclasses; the handlers append to it, and
     * getDynamiItemsList returns it directly rather than a copy.
     */
    protected static ArrayList<Object> dynamicItemList;

    public DynamicSetupManager() {
        dynamicItemList = new ArrayList<Object>();
    }

    protected abstract void itemListHandler(Activity activity, DynamicMenuItem item);

    protected static void clearSession(Activity activity, String preferencesName){
        SharedPreferences.Editor editor = activity.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
        editor.clear();
        // commit writes the cleared preferences synchronously before the list is emptied; the null
        // check covers a call made before any manager has been constructed.
        editor.commit();
        if (dynamicItemList != null) {
            dynamicItemList.clear();
        }
    }
    /**
    * Generic function for menu and dashboard items loading
     * get list as ArrayList<Object>
    * */
    protected List<?> getDynamiItemsList(Activity activity, String preferencesName, String itemsPrefix) {

        // The JSON is parsed only while the list is empty; once any entry has been added, later
        // calls return the cached list and ignore the preferencesName and itemsPrefix they are
        // given.
        if(dynamicItemList.size() == 0){
            // Init Gson object
            Gson gson = new Gson();
            // Declare data type
            Type type;
            // Init result list
            List<?> itemList = new ArrayList<Object>();
            // Init loaded Json item list
            ArrayList jsonItemList = new ArrayList<Object>();
            // Init Json fromJson string
            String jsonMenuItem = new String();
            // Init Shared Preferences object
            SharedPreferences sharedPreferences = activity.getSharedPreferences(
                    preferencesName, Context.MODE_PRIVATE);

            jsonMenuItem = sharedPreferences.getString(itemsPrefix, "");

            // A missing key yields the empty default, so nothing is parsed, the list stays empty
            // and the next call tries again.
            if (!jsonMenuItem.isEmpty()) {
                try {
                    type = new TypeToken<ArrayList<DynamicMenuItem>>(){}.getType();
                    jsonItemList = gson.fromJson(jsonMenuItem, type);
                    // Collections.sort uses DynamicMenuItem's natural ordering, which sets the
                    // order in which the handlers add their items.
                    Collections.sort(jsonItemList);
                    // Filling list with specialized items
                    for(Object tmpItem : jsonItemList){
                        DynamicMenuItem dynamicItem = (DynamicMenuItem) tmpItem;
                        itemListHandler(activity, dynamicItem);
                    }
                } catch (Exception e) {
                    // Any failure in parsing, sorting or a handler is logged and swallowed; items
                    // added before it stay in the list, so a partial list is returned and, being
                    // non-empty, is not reloaded.
                    Log.e(activity.getLocalClassName(), ExceptionUtils.getStackTrace(e));
                }
            }
        }
        return dynamicItemList;
    }
}
