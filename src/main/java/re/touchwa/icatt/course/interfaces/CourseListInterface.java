package re.touchwa.icatt.course.interfaces;

/**
 * Callback from the course list to its activity when the search field is tapped.
 */
public interface CourseListInterface {
    void onSearchClicked();
}
