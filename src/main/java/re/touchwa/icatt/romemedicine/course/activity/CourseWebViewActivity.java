package re.touchwa.icatt.romemedicine.course.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.romemedicine.course.fragment.CourseWebViewFragment;

/**
 * CourseWebViewActivity
 * <p/>
 * Activity that wraps CourseWebViewFragment
 */
public class CourseWebViewActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the course detail layout, which supplies the detail_container the fragment is
        // placed in.
        setContentView(R.layout.activity_course_detail);

        setDisplayHomeAsUpEnabled();
        setToolbarTitle(R.string.COURSE_detail);

        // Skipped on recreation, because the fragment manager restores the fragment itself. The
        // extras, including the BUNDLE_STRING URL, go to the fragment as its arguments.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            CourseWebViewFragment fragment = new CourseWebViewFragment();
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
        // The drawer toggle gets the first chance at the item. The menu button opens the drawer
        // from the end side.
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

}
