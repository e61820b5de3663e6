/*
 * Screen listing the student's exams. It hosts CourseListFragment in detail_container and wires
 * the toolbar back arrow and a button that opens Blackboard. The options menu opens the drawer at
 * the END edge. When an OnExamSelected event arrives, it shows a progress dialog and fires
 * TWRRetrieveExamTeachersRequest. The reply then adds teachers to the Exam and either opens
 * MedicineCourseDetailActivity or shows an error snackbar. The dialog field is shared between
 * onEvent, which sets it, and parseJsonResponse, which dismisses it.
 */
package re.touchwa.icatt.romemedicine.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.romemedicine.course.events.OnExamSelected;
import re.touchwa.icatt.romemedicine.course.fragment.CourseListFragment;
import re.touchwa.icatt.romemedicine.models.Exam;
import re.touchwa.icatt.romemedicine.requests.TWRRetrieveExamTeachersRequest;
import re.touchwa.icatt.util.Utils;

public class CourseListActivity extends TWRActivity {

    Toolbar mToolbar;
    ImageButton mBlackboardButton;

    MaterialDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        mToolbar = (Toolbar) findViewById(R.id.appToolbarCustom);
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        mToolbar.setTitle(R.string.MAIN_exams);

        mBlackboardButton = (ImageButton) findViewById(R.id.button_Blackboard);
        mBlackboardButton.setOnClickListener(v -> {
            Utils.openBlackBoardApp(this);
        });

        // Runs before the fragment is created; onEvent later reads mUser's academic-year, year and
        // site fields.
        initUser();

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            CourseListFragment fragment = new CourseListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.right_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the item; only unhandled items reach the menu
        // switch.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle your other action bar items...
        switch (item.getItemId()) {
            case R.id.buttonMenu:
                mDrawerLayout.openDrawer(Gravity.END);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // EVENT BUS
    private void parseJsonResponse(Object response, Exam exam, boolean forceRegistration) {
        // Anything other than a JSONObject, including the null sent on a network error, leaves the
        // exam's teachers untouched.
        if(response instanceof JSONObject){
            JSONObject object = (JSONObject) response;
            JSONArray array = object.optJSONArray("DocenteDidattica");
            if(array != null){
                exam.decorateTeachers(array);
            }
        }

        // Any exception while dismissing, for example if the dialog is no longer attached, is
        // logged so the navigation below still runs.
        try {
            dialog.dismiss();
        }catch (Exception e){
            Log.e(getClass().getName(), e.getMessage());
        }

        // Detail opens only when the exam has at least one teacher; otherwise the user sees the
        // "no detail" error instead.
        if (exam.teachers.size() > 0) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("BUNDLE_COURSE", exam);
            arguments.putBoolean("BUNDLE_FORCE_FLAG", forceRegistration);
            // forceRegistration tells the detail screen whether the badge (true) or the row
            // (false) was tapped; reload is always off here.
            arguments.putBoolean("INTENT_RELOAD_EXAM", false);
            Intent intent = new Intent(this, MedicineCourseDetailActivity.class);
            intent.putExtras(arguments);
            startActivity(intent);
        } else {
            Utils.createErrorSnackBar(this, getString(R.string.ERROR_COURSE_no_detail));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnExamSelected event) {
        // Null exams are ignored before any dialog is shown, so no dialog is left open.
        if(event.exam == null) return;

        // Stored in the field so the response callback can dismiss it; a second selection before
        // the reply overwrites the reference.
        dialog = Utils.createProgressDialog(this, null, getString(R.string.loading_data)).show();

        TWRRetrieveExamTeachersRequest request = new TWRRetrieveExamTeachersRequest(this, event.exam.insegnamento);
        // Arguments are positional: a fixed "RM", the part of getAac() before the first "/", the
        // exam's new and previous course codes, its course code, its academic year as text, the
        // part of getOaacesa() before "/", and the site code. For example "A/B" becomes "A".
        request.run(
                response -> parseJsonResponse(response, event.exam, event.forceRegistration),
                "RM",
                mUser.getAac().split("/")[0],
                event.exam.nuovo_insegnamento,
                event.exam.nuovo_insegnamento_prec,
                event.exam.insegnamento,
                String.valueOf(event.exam.anno_accademico),
                mUser.getOaacesa().split("/")[0],
                mUser.getCodSede()
        );
    }
}
