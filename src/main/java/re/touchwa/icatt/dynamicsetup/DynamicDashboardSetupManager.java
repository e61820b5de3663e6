/*
 * Turns the stored dashboard configuration into DashboardTile objects: getDashboardTilesList asks
 * the base class to read the JSON under key DASHBOARD in the DASHBOARD_SHARED preferences, and the
 * base class calls itemListHandler once per sorted entry to append one tile. The tiles go into the
 * static list shared by every DynamicSetupManager instance, so they stay cached until clearSession
 * empties both the preferences and that list. Each tile carries its entry's stato unchanged.
 */
package re.touchwa.icatt.dynamicsetup;

import android.app.Activity;

import it.bhuman.icatt.R;

import java.util.List;

import re.touchwa.icatt.models.DashboardTile;
import re.touchwa.icatt.models.DynamicMenuItem;
import re.touchwa.icatt.util.Utils;

public class DynamicDashboardSetupManager extends DynamicSetupManager {

    /**
     * Clears the whole DASHBOARD_SHARED preferences file and the shared item list, so the next
     * getDashboardTilesList call parses the JSON again; because the list is shared, any menu items
     * already in it are dropped too.
     */
    public static void clearSession(Activity activity)  {
        clearSession(activity, "DASHBOARD_SHARED");
    }

    @Override
    protected void itemListHandler(Activity activity, DynamicMenuItem item)  {
        // Maps the numeric tipologia code to a tile: codes 1 to 13 each add exactly one tile, and
        // any other code, such as 14, adds nothing, so the tile list can be shorter than the JSON
        // array.
        switch (item.getTipologia()) {
            case 1:
                // The target path comes from Utils.checkRomeMedicinePackage rather than a fixed
                // string, as it also does for code 6; the other activity tiles use fixed relative
                // class paths that begin with a dot.
                String courseListActivityPath = Utils.checkRomeMedicinePackage(activity, ".course.activity.CourseListActivity");
                DashboardTile courseListTile = new DashboardTile(R.drawable.background_courses, R.drawable.icon_courses,
                        R.string.MAIN_exams, courseListActivityPath, item.getStato());
                dynamicItemList.add(courseListTile);
                break;
            case 2:
                DashboardTile userBookletTile  = new DashboardTile(R.drawable.background_booklet, R.drawable.icon_booklet,
                        R.string.MAIN_booklet, ".user.activity.UserBookletActivity", item.getStato());
                dynamicItemList.add(userBookletTile);
                break;
            case 3:
                DashboardTile warningListTile = new DashboardTile(R.drawable.background_warnings, R.drawable.icon_warnings,
                        R.string.MAIN_warnings, ".warning.activity.WarningListActivity", item.getStato());
                dynamicItemList.add(warningListTile);
                break;
            case 4:
                DashboardTile stageListTile = new DashboardTile(R.drawable.background_steps, R.drawable.icon_steps,
                        R.string.MAIN_steps, ".step.common.StepActivity", item.getStato());
                dynamicItemList.add(stageListTile);
                break;
            case 5:
                DashboardTile myLibraryTile = new DashboardTile(R.drawable.background_library, R.drawable.icon_library,
                        R.string.MAIN_my_library, activity.getString(R.string.LIBRARY_LINK), item.getStato());
                dynamicItemList.add(myLibraryTile);
                break;
            case 6:
                String teacherListActivityPath = Utils.checkRomeMedicinePackage(activity, ".teachers.activity.TeacherListActivity");
                DashboardTile teacherListTile = new DashboardTile(R.drawable.background_my_professor,
                        R.drawable.icon_my_professor, R.string.MAIN_teachers, teacherListActivityPath, item.getStato());
                dynamicItemList.add(teacherListTile);
                break;
            case 7:
                DashboardTile blackboardTile = new DashboardTile(R.drawable.background_blackboard, R.drawable.icon_blackboard,
                        R.string.blackboard, "BLACK_BOARD", item.getStato());
                dynamicItemList.add(blackboardTile);
                break;
            case 8:
                DashboardTile requestInfoTile = new DashboardTile(R.drawable.background_request_info, R.drawable.icon_request_info,
                        R.string.WARNING_request_info, ".warning.activity.RequestInfoActivity", item.getStato());
                dynamicItemList.add(requestInfoTile);
                break;
            case 9:
                DashboardTile mapsTile = new DashboardTile(R.drawable.background_maps, R.drawable.icon_maps,
                        R.string.MENU_maps, ".maps.activity.MapsActivity", item.getStato());
                dynamicItemList.add(mapsTile);
                break;
            case 10:
                DashboardTile feedbackTile = new DashboardTile(R.drawable.background_feedback, R.drawable.icon_feedback,
                        R.string.MENU_feedback, "FEEDBACK", item.getStato());
                dynamicItemList.add(feedbackTile);
                break;
            case 11:
                DashboardTile settingsTile = new DashboardTile(R.drawable.background_setting, R.drawable.icon_settings,
                        R.string.MENU_settings, ".settings.activity.SettingsListActivity", item.getStato());
                dynamicItemList.add(settingsTile);
                break;
            case 12:
                DashboardTile freeClassroomsTile = new DashboardTile(R.drawable.background_aule_libere, R.drawable.icon_aule_libere,
                        R.string.MENU_free_classrooms, ".freeclassrooms.activity.FreeClassroomsActivity", item.getStato());
                dynamicItemList.add(freeClassroomsTile);
                break;
            case 13:
                // Placeholder tile with no content
                DynamicMenuItem dummyItem = new DashboardTile(null, null, null, null, item.getStato());
                // Setting tipologia to 13 on the tile marks it as the placeholder; its background,
                // icon, label and target are all null, so any code that reads those fields has to
                // allow for nulls.
                dummyItem.setTipologia(13);
                dynamicItemList.add(dummyItem);
                break;
        }
    }

    public List<DashboardTile> getDashboardTilesList(Activity activity){
        // Returns the shared list itself through an unchecked cast to List<DashboardTile>; the
        // cast matches only when this class filled the list, and changes a caller makes to it
        // change the cached list. Worked case: if DASHBOARD holds entries with tipologia 3, 1 and
        // 99, the result is two tiles, in the order Collections.sort gives those entries.
        List<DashboardTile> dashboardTilesList = (List<DashboardTile>) this.getDynamiItemsList(
                activity, "DASHBOARD_SHARED", "DASHBOARD");
        return dashboardTilesList;
    }
}
