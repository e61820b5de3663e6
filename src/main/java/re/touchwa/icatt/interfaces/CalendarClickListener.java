/*
 * Callbacks for taps on a calendar row's classroom, presence-confirm or teacher parts, each given
 * the view and row position.
 */
package re.touchwa.icatt.interfaces;

import android.view.View;

public interface CalendarClickListener {
    public void onClassroomClicked(View view, int position);
    public void onConfirmPresenceClicked(View view, int position);
    public void onTeacherClicked(View view, int position);
}
