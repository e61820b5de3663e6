/*
 * Event carrying the Course whose detail should be shown.
 */
package re.touchwa.icatt.course.events;

import re.touchwa.icatt.models.Course;

public class OnShowCourseDetail {
    public Course course;

    public OnShowCourseDetail(Course course) {
        this.course = course;
    }
}
