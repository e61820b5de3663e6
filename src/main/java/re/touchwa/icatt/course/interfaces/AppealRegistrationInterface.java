package re.touchwa.icatt.course.interfaces;

import re.touchwa.icatt.models.Course;
import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.models.Teacher;

/**
 * Callbacks from the course detail screen to its activity for registering to an appeal,
 * unsubscribing from it and updating the chosen exam mode.
 */
public interface AppealRegistrationInterface {
    void onAppealRegistration(Course course, CourseDetail.Appeal appeal, Teacher teacher);
    void onAppealUnsubscribe(Course course, Teacher teacher);
    void onAppealUpdate(Course course);
}
