/*
 * EventBus message carrying the tapped row's teacher; the list activity ignores a null teacher.
 */
package re.touchwa.icatt.romemedicine.teachers.events;

import re.touchwa.icatt.romemedicine.models.Teacher;

public class OnTeacherSelected {

    public Teacher teacher;

    public OnTeacherSelected(Teacher teacher) {
        this.teacher = teacher;
    }
}
