package re.touchwa.icatt.course.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.course.fragment.SurveyWebViewFragment;

/**
 * Hosts SurveyWebViewFragment in the shared detail layout.
 */
public class SurveyWebViewActivity extends TWRActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		// No toolbar title is set here, unlike the other course screens.
		setDisplayHomeAsUpEnabled();

		// add fragment
		if (savedInstanceState == null) {
			// All intent extras go to the fragment as its arguments, and nothing is read here.
			Bundle arguments = getIntent().getExtras();

			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();

			SurveyWebViewFragment fragment = new SurveyWebViewFragment();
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
