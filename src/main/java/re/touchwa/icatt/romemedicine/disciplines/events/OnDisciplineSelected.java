/*
 * Event that carries the teacher whose teaching was picked, posted through EventBus to
 * subscribers.
 */
package re.touchwa.icatt.romemedicine.disciplines.events;

import re.touchwa.icatt.romemedicine.models.Teacher;

public class OnDisciplineSelected {

    public Teacher teacher;

    public OnDisciplineSelected(Teacher teacher) {
        this.teacher = teacher;
    }
}
