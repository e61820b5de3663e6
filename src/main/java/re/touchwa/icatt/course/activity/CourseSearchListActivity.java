package re.touchwa.icatt.course.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.course.fragment.CourseSearchListFragment;

/**
 * Shows search results in CourseSearchListFragment. It reuses the detail layout, which provides
 * detail_container.
 */
public class CourseSearchListActivity extends TWRActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		setDisplayHomeAsUpEnabled();
		setToolbarTitle(R.string.COURSES_search);

		// add fragment
		if (savedInstanceState == null) {
			// The extras set by FavoriteCourseListActivity (list, seats, filter data) reach the
			// fragment unchanged.
			Bundle arguments = getIntent().getExtras();

			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();

			CourseSearchListFragment fragment = new CourseSearchListFragment();
			fragment.setArguments(arguments);

			fm.replace(R.id.detail_container, fragment);

			fm.commit();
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
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event

		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		if (item.getItemId() == R.id.buttonMenu) {
			mDrawerLayout.openDrawer(Gravity.END);
			return true;
		}

		// Handle your other action bar items...
		return super.onOptionsItemSelected(item);
	}
}
