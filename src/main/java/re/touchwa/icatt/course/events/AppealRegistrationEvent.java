/*
 * Event carrying the CourseDetail.Appeal and the Teacher chosen for a registration, both as public
 * fields set by the constructor.
 */
package re.touchwa.icatt.course.events;

import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.models.Teacher;

public class AppealRegistrationEvent {
    public CourseDetail.Appeal selectedAppeal;
    public Teacher selectedTeacher;

    public AppealRegistrationEvent(CourseDetail.Appeal appeal, Teacher teacher) {
        selectedAppeal = appeal;
        selectedTeacher = teacher;
    }
}
