/*
 * Event carrying the iscrittoAppello flag. When the two-argument constructor is used it also
 * carries a JSONObject; otherwise jsonObject stays null.
 */
package re.touchwa.icatt.course.events;

import org.json.JSONObject;

public class ReloadCourseView {
    public boolean iscrittoAppello;
    public JSONObject jsonObject = null;
    public ReloadCourseView(boolean iscrittoAppello) {
        this.iscrittoAppello = iscrittoAppello;
    }
    public ReloadCourseView(boolean iscrittoAppello, JSONObject object) {
        this.iscrittoAppello = iscrittoAppello;
        this.jsonObject = object;
    }
}
