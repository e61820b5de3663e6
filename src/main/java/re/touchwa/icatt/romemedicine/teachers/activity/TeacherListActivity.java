/*
 * Hosts the teacher list fragment and turns a selected teacher into navigation. OnTeacherSelected
 * events posted from list rows arrive on the main thread and start TeacherDetailActivity with the
 * teacher serialized into the intent extras. Toolbar handling is the same as on the detail screen:
 * a drawer toggle plus a menu button that opens the end-edge drawer.
 */
package re.touchwa.icatt.romemedicine.teachers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.romemedicine.teachers.events.OnTeacherSelected;
import re.touchwa.icatt.romemedicine.teachers.fragment.TeacherListFragment;

public class TeacherListActivity extends TWRActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_list);

		//header bar info
		setDisplayHomeAsUpEnabled();

		// Skipped on recreation, because the restored FragmentManager already holds the list
		// fragment.
		if (savedInstanceState == null) {
			// create fragment
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			Fragment fragment = new TeacherListFragment();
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
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch (item.getItemId()) {
			case R.id.buttonMenu:
				mDrawerLayout.openDrawer(Gravity.END);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Delivered on the main thread whatever thread posted the event, so starting an activity here
	 * is allowed. The activity only gets events while it is registered with EventBus.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(OnTeacherSelected event) {
		if (event.teacher == null) {
			return;
		}
		//create bundle and add the selected teacher
		Bundle bundle = new Bundle();
		// This key must match the one TeacherDetailFragment reads in setArguments and
		// onViewCreated.
		bundle.putSerializable("BUNDLE_TEACHER",event.teacher);
		Intent intent = new Intent(this, TeacherDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
}
