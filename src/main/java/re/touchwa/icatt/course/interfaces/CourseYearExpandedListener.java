package re.touchwa.icatt.course.interfaces;

/**
 * Told by the year rows of the course list when a year is expanded or collapsed, by its title.
 */
public interface CourseYearExpandedListener {
    void onYearExpanded(String yearTitle);
    void onYearCollapsed(String yearTitle);
}
