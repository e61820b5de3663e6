/*
 * Builds the slide menu from the JSON stored under key MENU in the MENU_SHARED preferences, using
 * the same base-class loader as the dashboard but creating SlideMenuItem entries with an icon and
 * a localized label. getMenuItemList loads the shared list, puts a CLOSE entry first and hands
 * back a new list of per-item clones instead of the cached list. Loading also records the HOME
 * entry's posizione in the static homeIndex, which the constructor resets to -1.
 */
package re.touchwa.icatt.dynamicsetup;

import android.app.Activity;
import android.util.Log;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

import re.touchwa.icatt.model.SlideMenuItem;
import re.touchwa.icatt.models.DynamicMenuItem;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;

public class DynamicMenuSetupManager extends DynamicSetupManager {

    /**
     * Static, so shared by all instances; -1 means no HOME entry (code 14) has been handled since
     * the last construction.
     */
    public static int homeIndex;

    public DynamicMenuSetupManager() {
        // The base constructor has already run by this point and replaced the shared item list
        // with an empty one, so a later load parses the preferences again.
        homeIndex = -1;
    }

    /**
     * Empties the MENU_SHARED preferences and the shared list, which also drops any dashboard
     * tiles held in it.
     */
    public static void clearSession(Activity activity) {
        clearSession(activity, "MENU_SHARED");
    }

    @Override
    protected void itemListHandler(Activity activity, DynamicMenuItem item) {
        // Fetched for every item, though only code 4 uses it.
        SessionManager session = SessionManager.getInstance(activity);
        // Codes 1 to 12 and 14 add at most one entry each; 13, which the dashboard turns into a
        // placeholder, and any other code add nothing here.
        switch (item.getTipologia()) {
            case 1:
                String courseListActivityPath = Utils.checkRomeMedicinePackage(activity, ".course.activity.CourseListActivity");
                dynamicItemList.add(new SlideMenuItem(courseListActivityPath, R.drawable.ic_menu_courses, activity.getString(R.string.MAIN_exams), item.getStato()));
                break;
            case 2:
                dynamicItemList.add(new SlideMenuItem(".user.activity.UserBookletActivity", R.drawable.ic_menu_booklet, activity.getString(R.string.MAIN_booklet), item.getStato()));
                break;
            case 3:
                dynamicItemList.add(new SlideMenuItem(".warning.activity.WarningListActivity", R.drawable.ic_menu_warnings, activity.getString(R.string.MAIN_warnings), item.getStato()));
                break;
            case 4:
                // The stage entry is left out when the session reports a medicine Rome user, so
                // that code then adds nothing.
                if(!session.isMedicineRomeUser())
                    dynamicItemList.add(new SlideMenuItem(".step.common.StepActivity", R.drawable.ic_menu_stage, activity.getString(R.string.MENU_STAGE), item.getStato()));
                break;
            case 5:
                dynamicItemList.add(new SlideMenuItem(activity.getString(R.string.LIBRARY_LINK), R.drawable.ic_menu_library, activity.getString(R.string.MAIN_my_library), item.getStato()));
                break;
            case 6:
                String teacherListActivityPath = Utils.checkRomeMedicinePackage(activity, ".teachers.activity.TeacherListActivity");
                dynamicItemList.add(new SlideMenuItem(teacherListActivityPath, R.drawable.ic_menu_professors, activity.getString(R.string.MENU_teachers), item.getStato()));
                break;
            case 7:
                dynamicItemList.add(new SlideMenuItem("BLACK_BOARD", R.drawable.ic_menu_blackboard, activity.getString(R.string.blackboard), item.getStato()));
                break;
            case 8:
                dynamicItemList.add(new SlideMenuItem(".warning.activity.RequestInfoActivity", R.drawable.ic_menu_request_info, activity.getString(R.string.WARNING_request_info), item.getStato()));
                break;
            case 9:
                dynamicItemList.add(new SlideMenuItem(".maps.activity.MapsActivity", R.drawable.ic_menu_maps, activity.getString(R.string.MENU_maps), item.getStato()));
                break;
            case 10:
                dynamicItemList.add(new SlideMenuItem("FEEDBACK", R.drawable.ic_menu_feedback, activity.getString(R.string.MENU_feedback), item.getStato()));
                break;
            case 11:
                dynamicItemList.add(new SlideMenuItem(".settings.activity.SettingsListActivity", R.drawable.ic_menu_settings, activity.getString(R.string.MENU_settings), item.getStato()));
                break;
            case 12:
                dynamicItemList.add(new SlideMenuItem(".freeclassrooms.activity.FreeClassroomsActivity", R.drawable.ic_menu_aule_libere, activity.getString(R.string.MENU_free_classrooms), item.getStato()));
                break;
            case 14:
                dynamicItemList.add(new SlideMenuItem("HOME", R.drawable.ic_menu_dashboard, activity.getString(R.string.home), item.getStato()));
                // Stores the entry's posizione as read from the JSON, not its index in the list;
                // the CLOSE entry that getMenuItemList later inserts at index 0 does not change
                // this value.
                homeIndex = item.getPosizione();
                break;

        }
    }

    /**
     * Builds a new list of the same size holding each element's clone(); the double cast through a
     * raw ArrayList is unchecked, so an element that is not a SlideMenuItem fails with
     * ClassCastException inside the loop.
     */
    protected List<?> getDynamiItemsListCone() throws CloneNotSupportedException {
        List<SlideMenuItem> listClone = new ArrayList<SlideMenuItem>(dynamicItemList.size());
        for (SlideMenuItem item: (ArrayList<SlideMenuItem>) (ArrayList) dynamicItemList) {
            listClone.add((SlideMenuItem) item.clone());
        }

        return listClone;
    }

    public List<SlideMenuItem> getMenuItemList(Activity activity){
        List<SlideMenuItem> clonedList = new ArrayList<SlideMenuItem>();

        SessionManager.getInstance(activity);

        // The return value is ignored because the loaded items sit in the shared dynamicItemList
        // field, which is used directly below.
        getDynamiItemsList(activity, "MENU_SHARED", "MENU");
        // adding close before list
        dynamicItemList.add(0, new SlideMenuItem("CLOSE", R.drawable.ic_clear_white));
        try {
            clonedList = (List<SlideMenuItem>) this.getDynamiItemsListCone();
        } catch (CloneNotSupportedException e) {
            // If a clone throws CloneNotSupportedException, the assignment never happens and the
            // empty list created above is returned, so callers get no entries rather than a
            // partial list.
            Log.e(activity.getLocalClassName(), ExceptionUtils.getStackTrace(e));
        }
        return clonedList;
    }

}
