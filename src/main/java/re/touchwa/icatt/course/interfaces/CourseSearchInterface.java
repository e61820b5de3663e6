package re.touchwa.icatt.course.interfaces;

import java.util.ArrayList;

import re.touchwa.icatt.course.models.CourseSearch;
import re.touchwa.icatt.course.models.FilterData;
import re.touchwa.icatt.models.Course;
import re.touchwa.icatt.models.Seat;

/**
 * Callbacks from the saved courses list to its activity: show the search results or a course.
 */
public interface CourseSearchInterface {
    void showSearchResults(ArrayList<CourseSearch> objects, FilterData filterData, ArrayList<Seat> seats);
    void showCourseDetail(Course course);
}
