/*
 * Lists teachers and opens a detail screen for whichever one is picked. onCreate places a
 * TeacherListFragment, with no arguments, in detail_container. A selection arrives as an
 * OnTeacherSelected event, and onEvent turns it into an intent for TeacherDetailActivity that
 * carries the teacher as a Serializable extra under BUNDLE_TEACHER. Menu handling matches the
 * other teacher screens: the drawer toggle goes first, then buttonMenu opens the end drawer.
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
import re.touchwa.icatt.teachers.events.OnTeacherSelected;
import re.touchwa.icatt.teachers.fragment.TeacherListFragment;
import re.touchwa.icatt.util.Closure;

public class TeacherListActivity extends TWRActivity implements Closure {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        setDisplayHomeAsUpEnabled();

        // Skipped on recreation because the FragmentManager restores the fragment it already
        // holds.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            TeacherListFragment fragment = new TeacherListFragment();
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
     * MAIN thread mode makes EventBus call this on the UI thread, whichever thread posted the
     * event, so the activity launch happens there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnTeacherSelected ev) {
        // An event without a teacher is ignored, so no detail screen opens without data.
        if(ev.teacher == null)
            return;

        Bundle extras = new Bundle();
        extras.putSerializable("BUNDLE_TEACHER", ev.teacher);
        Intent i = new Intent(TeacherListActivity.this, TeacherDetailActivity.class);
        i.putExtras(extras);
        startActivity(i);

    }

    @Override
    public void exec(Object o) {
    }
}
