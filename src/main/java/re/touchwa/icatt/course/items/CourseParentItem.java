/*
 * Holds one title and its courses as a parent row of the expandable course list, whose library
 * reads the courses as children and asks whether the row starts open.
 */
package re.touchwa.icatt.course.items;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.icatt.models.Course;

// Parent list represent each year (or group) title
public class CourseParentItem implements ParentListItem {

    private String title = "";
    private List<Course> courses = new ArrayList<>();
    private boolean initiallyExpandend = false;

    public CourseParentItem(String title, ArrayList<Course> courses) {
        this.title = title;
        // Stores the caller's list itself, not a copy; a null argument replaces the empty default.
        this.courses = courses;
    }

    @Override
    public List<Course> getChildItemList() {
        return courses;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return initiallyExpandend;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Without this call the row starts collapsed, as the flag defaults to false.
     */
    public void setInitiallyExpandend(boolean flag) {
        initiallyExpandend = flag;
    }
}
