/*
 * Gives the expandable list library a parent row that holds a title, with its exams as the child
 * rows. The row starts collapsed until setInitiallyExpandend(true) is called.
 */
package re.touchwa.icatt.romemedicine.course.items;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.icatt.romemedicine.models.Exam;

// Parent list represent each course title
public class CourseParentItem implements ParentListItem {

    private String title = "";
    private List<Exam> exams = new ArrayList<>();
    private boolean initiallyExpandend = false;

    public CourseParentItem(String title, ArrayList<Exam> exams) {
        this.title = title;
        // The list reference is stored as given, so later changes the caller makes to that list
        // show up in getChildItemList.
        this.exams = exams;
    }

    @Override
    public List<Exam> getChildItemList() {
        return exams;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return initiallyExpandend;
    }

    public String getTitle() {
        return title;
    }

    public void setInitiallyExpandend(boolean flag) {
        initiallyExpandend = flag;
    }
}
