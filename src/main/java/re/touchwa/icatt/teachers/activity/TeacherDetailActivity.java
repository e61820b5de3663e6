/*
 * Shows one teacher's details by hosting a TeacherDetailFragment in detail_container and handing
 * it the launching intent's extras. When TeacherListActivity starts this screen, those extras
 * carry the teacher under BUNDLE_TEACHER. The menu adds the right-hand button, which opens the
 * inherited drawer at the end edge.
 */
package re.touchwa.icatt.teachers.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.teachers.fragment.TeacherDetailFragment;

public class TeacherDetailActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        setDisplayHomeAsUpEnabled();
        setToolbarTitle(R.string.TEACHER_title);

        // Runs only on first creation. After a configuration change the FragmentManager restores
        // the existing fragment, so adding another would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            TeacherDetailFragment fragment = new TeacherDetailFragment();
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

        // Items the toggle does not consume fall through to here: buttonMenu opens the drawer on
        // the end side, and anything else goes to the superclass.
        switch (item.getItemId()) {
            case R.id.buttonMenu:
                mDrawerLayout.openDrawer(Gravity.END);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
