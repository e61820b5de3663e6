/*
 * Carries the warning tapped in the warnings list, posted on the EventBus by
 * TeacherWarningsFragment.
 */
package re.touchwa.icatt.teachers.events;

import re.touchwa.icatt.models.TeacherWarning;

public class TeacherWarningSelected {

    public TeacherWarning teacherWarning;

    public TeacherWarningSelected(TeacherWarning teacherWarning) {
        this.teacherWarning = teacherWarning;
    }

}
