/*
 * Carries the teacher picked from search, posted on the EventBus when selected.
 */
package re.touchwa.icatt.teachers.events;

import re.touchwa.icatt.models.Teacher;

public class OnTeacherSelected {

    public Teacher teacher;

    public OnTeacherSelected(Teacher teacher) {
        this.teacher = teacher;
    }

}
