/*
 * Event wrapping the chosen CourseSearch in a public field for EventBus subscribers.
 */
package re.touchwa.icatt.course.events;

import re.touchwa.icatt.course.models.CourseSearch;

public class OnCourseSearchSelected {
    public CourseSearch courseSearch;

    public OnCourseSearchSelected(CourseSearch courseSearch) {
        this.courseSearch = courseSearch;
    }
}
