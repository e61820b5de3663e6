/*
 * Event announcing a chosen Course. forceRegistration stays false unless the two-argument
 * constructor sets it.
 */
package re.touchwa.icatt.course.events;

import re.touchwa.icatt.models.Course;

public class OnCourseSelected {
    public Course course;
    public boolean forceRegistration = false;

    public OnCourseSelected(Course course) {
        this.course = course;
    }

    public OnCourseSelected(Course course, boolean forceRegistration) {
        this.course = course;
        this.forceRegistration = forceRegistration;
    }
}
