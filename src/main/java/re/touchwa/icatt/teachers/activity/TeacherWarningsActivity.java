/*
 * Lists warnings and opens a detail screen for the selected one. onCreate hosts a
 * TeacherWarningsFragment in detail_container and passes it the launching intent's extras as
 * arguments, so whatever the caller supplied reaches the list. onEvent turns a
 * TeacherWarningSelected event into an intent for TeacherWarningDetailActivity. That intent
 * carries the warning as a Serializable extra under BUNDLE_WARNING, the key that screen forwards
 * to its fragment. Menu handling follows the other teacher screens.
 */
package re.touchwa.icatt.teachers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.teachers.events.TeacherWarningSelected;
import re.touchwa.icatt.teachers.fragment.TeacherWarningsFragment;

public class TeacherWarningsActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        setDisplayHomeAsUpEnabled();

        // Skipped when restoring state, since the FragmentManager brings back the fragment
        // together with its arguments.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            TeacherWarningsFragment fragment = new TeacherWarningsFragment();
            fragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.detail_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.buttonMenu:
                mDrawerLayout.openDrawer(Gravity.END);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * EventBus delivers this on the main thread regardless of the posting thread, which keeps the
     * activity launch on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TeacherWarningSelected ev) {
        // An event without a warning is dropped rather than opening an empty detail screen.
        if(ev.teacherWarning == null)
            return;

        Bundle extras = new Bundle();
        extras.putSerializable("BUNDLE_WARNING", ev.teacherWarning);
        Intent i = new Intent(TeacherWarningsActivity.this, TeacherWarningDetailActivity.class);
        i.putExtras(extras);
        startActivity(i);

    }
}
