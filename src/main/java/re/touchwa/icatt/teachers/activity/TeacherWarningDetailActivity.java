/*
 * Shows the details of one teacher warning. It hosts a TeacherWarningDetailFragment in
 * detail_container, forwards the launching intent's extras as the fragment's arguments, and titles
 * the toolbar with WARNING_detail_title. When TeacherWarningsActivity opens this screen, those
 * extras hold the warning under BUNDLE_WARNING. The menu adds the right-hand button that opens the
 * inherited drawer on the end side.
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
import re.touchwa.icatt.teachers.fragment.TeacherWarningDetailFragment;

public class TeacherWarningDetailActivity extends TWRActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        setDisplayHomeAsUpEnabled();
        setToolbarTitle(R.string.WARNING_detail_title);

        // Runs only on first creation. A recreated activity gets its fragment back from the
        // FragmentManager, and committing again would build a fresh fragment in its place.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            TeacherWarningDetailFragment fragment = new TeacherWarningDetailFragment();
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

        // Only buttonMenu is handled here; any other item id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.buttonMenu:
                mDrawerLayout.openDrawer(Gravity.END);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
