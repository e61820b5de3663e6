/*
 * Callback contract through which a course detail view reports teacher taps and named button
 * actions.
 */
package re.touchwa.icatt.romemedicine.course.interfaces;

import re.touchwa.icatt.romemedicine.models.Teacher;

public interface RomeMedicineCourseDetailInterface {
    void onTeacherClicked(Teacher teacher);
    void onButtonClicked(String action);
}
