package re.touchwa.icatt.course;


import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import it.bhuman.icatt.R;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.course.activity.CourseDetailActivity;
import re.touchwa.icatt.requests.TWRLoginRequest;
import re.touchwa.icatt.server.CampusServer;
import re.touchwa.icatt.util.SessionManager;

/**
 * The course screens against a new campus server stand-in, mario.rossi signed in through the
 * app's own login request and session store, on a tall phone that lays whole lists out.
 */
@Config(qualifiers = "w360dp-h1600dp")
abstract class CourseScreens {

    final Application mApp = RuntimeEnvironment.getApplication();
    CampusServer mServer;
    Phone mPhone;

    @Before
    public void signIn() throws Exception {
        mServer = CampusServer.start();
        // Each test has a new app and a new server.
        Phone.newProcess();
        mPhone = new Phone();
        JSONObject[] signedIn = {null};
        new TWRLoginRequest(mApp).run(reply -> signedIn[0] = (JSONObject) reply, "mario.rossi", "Mario2024!");
        until(() -> signedIn[0] != null);
        JSONObject appUser = signedIn[0].getJSONObject("LoginResult").getJSONObject("appUser");
        SessionManager.getInstance(mApp).createLoginSession(appUser.toString(), "mario.rossi", "Mario2024!", "4810123", true,
                appUser.optString("profiloUtente"), "2026/2027");
    }

    @After
    public void stopServer() {
        Phone.quit();
        mServer.stop();
    }

    /** Opens the exams list, then the course of that year's group, and waits for its detail. */
    void openCourse(String year, String name) throws Exception {
        if (!(mPhone.current() instanceof re.touchwa.icatt.course.activity.CourseListActivity)) {
            mPhone.start(".course.activity.CourseListActivity");
        }
        until(() -> texts().contains(year));
        if (!texts().contains(name + "\n")) tap(year);
        tap(name);
        until(() -> mPhone.current() instanceof CourseDetailActivity && ((TextView) mPhone.current().findViewById(R.id.courseTitleDetail)).length() > 0);
    }

    /** Runs the app until the condition holds. */
    void until(Phone.Condition condition) throws Exception {
        mPhone.until(condition);
    }

    /** Runs the app until it shows the text and no longer loads. */
    void until(String text) throws Exception {
        until(() -> texts().contains(text) && !texts().contains(mApp.getString(R.string.loading_data)));
    }

    void tap(View view) {
        mPhone.click(view, false);
        mPhone.settle();
    }

    void tap(String text) {
        tap(view(text));
    }

    /** Answers the open dialog with one of its buttons. */
    void answer(DialogAction action) {
        List<Dialog> open = dialogs();
        tap(((MaterialDialog) open.get(open.size() - 1)).getActionButton(action));
    }

    /** The view with that id in the list row that shows the text. */
    View in(String text, int id) {
        View row = view(text);
        while (!(row.getParent() instanceof RecyclerView || row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        return row.findViewById(id);
    }

    /** What one tab of the course detail shows (0 notices, 1 lessons, 2 appeals). */
    String tab(int position) {
        Fragment detail = ((FragmentActivity) mPhone.current()).getSupportFragmentManager().findFragmentById(R.id.detail_container);
        StringBuilder out = new StringBuilder();
        for (Fragment page : detail.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("POSITION") == position) collect(page.getView(), out);
        }
        return out.toString();
    }

    /** The course of mario.rossi's career as the server keeps it. */
    JSONObject course(String code) throws Exception {
        JSONArray courses = mServer.data.getJSONObject("courses").getJSONObject("careers").getJSONObject("4810123").getJSONArray("insegnamenti");
        for (int i = 0; i < courses.length(); i++) {
            if (courses.getJSONObject(i).getString("codice").equals(code)) return courses.getJSONObject(i);
        }
        return null;
    }

    /** The texts the foreground activity and its open dialogs show, one a line. */
    String texts() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) collect(root, out);
        return out.toString();
    }

    View view(String text) {
        for (View root : roots()) {
            View found = find(root, text);
            if (found != null) return found;
        }
        throw new AssertionError("No view shows " + text + " in\n" + texts());
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs()) roots.add(0, dialog.getWindow().getDecorView());
        if (mPhone.current() != null) roots.add(mPhone.current().getWindow().getDecorView());
        return roots;
    }

    private List<Dialog> dialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog dialog : mPhone.current() == null ? new ArrayList<Dialog>() : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
            if (dialog.isShowing() && context == mPhone.current()) open.add(dialog);
        }
        return open;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) out.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
