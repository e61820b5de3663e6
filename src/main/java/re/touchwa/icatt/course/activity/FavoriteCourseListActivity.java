/*
 * Hosts the favorite course list fragment and acts on its search callbacks. Search results, seats
 * and filter data go to CourseSearchListActivity as Serializable extras, and a chosen course opens
 * CourseDetailActivity marked with origin R.
 */
package re.touchwa.icatt.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.course.fragment.FavoriteCourseListFragment;
import re.touchwa.icatt.course.interfaces.CourseSearchInterface;
import re.touchwa.icatt.course.models.CourseSearch;
import re.touchwa.icatt.course.models.FilterData;
import re.touchwa.icatt.models.Course;
import re.touchwa.icatt.models.Seat;

public class FavoriteCourseListActivity extends TWRActivity implements CourseSearchInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		setDisplayHomeAsUpEnabled();
		setToolbarTitle(R.string.COURSES_search);



		// add fragment
		if (savedInstanceState == null) {

			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();

			// Unlike the other host screens, the fragment gets no arguments; this activity's
			// intent extras are never read.
			FavoriteCourseListFragment fragment = new FavoriteCourseListFragment();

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

	/**************************************************************************************************
	*	CourseSearchInterface
	**************************************************************************************************/
	@Override
	public void showSearchResults(ArrayList<CourseSearch> objects, FilterData mFilterData, ArrayList<Seat> seats) {

		// CourseSearchListActivity hands its intent extras unchanged to CourseSearchListFragment,
		// so these three keys reach that fragment as its arguments.
		Bundle arguments = new Bundle();
		arguments.putSerializable("BUNDLE_LIST", objects);
		arguments.putSerializable("BUNDLE_SEAT_LIST", seats);
		arguments.putSerializable("BUNDLE_FILTER_DATA", mFilterData);

		Intent intent = new Intent(FavoriteCourseListActivity.this , CourseSearchListActivity.class);
		intent.putExtras(arguments);

		startActivity(intent);
	}

	@Override
	public void showCourseDetail(Course course) {

		// A null course opens nothing.
		if (course == null)
			return;

		// The fixed value R goes in BUNDLE_ORIGIN; a launch from CourseListActivity puts
		// BUNDLE_FORCE_FLAG instead and no origin.
		String origine = "R";

		Bundle arguments = new Bundle();
		arguments.putSerializable("BUNDLE_COURSE", course);
		arguments.putString("BUNDLE_ORIGIN", origine);

		Intent intent = new Intent(this, CourseDetailActivity.class);
		intent.putExtras(arguments);

		startActivity(intent);
	}
}
