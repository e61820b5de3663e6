/*
 * Hosts the course list fragment under a custom toolbar with back navigation and a button that
 * opens the Blackboard app. A course selection event opens CourseDetailActivity with the course
 * and its force-registration flag, and the list's search action opens FavoriteCourseListActivity.
 */
package re.touchwa.icatt.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.course.events.OnCourseSelected;
import re.touchwa.icatt.course.fragment.CourseListFragment;
import re.touchwa.icatt.course.interfaces.CourseListInterface;
import re.touchwa.icatt.util.Utils;

public class CourseListActivity extends TWRActivity implements CourseListInterface {

	Toolbar mToolbar;
	ImageButton mBlackboardButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_course_list);

		// tool bar
		mToolbar = findViewById(R.id.appToolbarCustom);
		// The custom toolbar becomes the action bar here, before its navigation listener and title
		// are set.
		setSupportActionBar(mToolbar);

		// back navigation and black board button
		mToolbar.setNavigationOnClickListener(view -> onBackPressed());
		mToolbar.setTitle(R.string.MAIN_exams);
		mBlackboardButton = findViewById(R.id.button_Blackboard);
		// The button opens the Blackboard app through Utils, with this activity as the context.
		mBlackboardButton.setOnClickListener(view -> Utils.openBlackBoardApp(CourseListActivity.this));

		// add fragment
		if (savedInstanceState == null) {

			Bundle arguments = getIntent().getExtras();

			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();

			CourseListFragment fragment = new CourseListFragment();
			// The intent extras go to the list fragment unchanged.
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

	/**
	 * Delivered on the main thread; events with no course, or a course with an empty teacher list,
	 * open nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(OnCourseSelected event) {

		if (event.course == null)
			return;
		if (event.course.teachers.size() == 0) {
			return;
		}

		Bundle arguments = new Bundle();
		arguments.putSerializable("BUNDLE_COURSE", event.course);
		// The force flag travels alongside the course and reaches CourseDetailFragment through
		// CourseDetailActivity's extras.
		arguments.putBoolean("BUNDLE_FORCE_FLAG", event.forceRegistration);

		Intent intent = new Intent(this, CourseDetailActivity.class);
		intent.putExtras(arguments);

		startActivity(intent);
	}

	/******************************************************************
	 * CourseListInterface
	 ******************************************************************/

	@Override
	public void onSearchClicked() {
          // open course search view
        Intent intent = new Intent(CourseListActivity.this, FavoriteCourseListActivity.class);

        // Search leads to FavoriteCourseListActivity, not CourseSearchListActivity; results reach
        // the latter only through FavoriteCourseListActivity.showSearchResults.
        startActivity(intent);
	}
}
