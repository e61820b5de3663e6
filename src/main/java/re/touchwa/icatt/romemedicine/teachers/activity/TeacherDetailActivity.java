/*
 * Shows one teacher's details by hosting a TeacherDetailFragment in the detail container and
 * passing it the extras of the intent that launched this screen. The toolbar offers up navigation
 * and a menu button that opens the side drawer from the end edge.
 */
package re.touchwa.icatt.romemedicine.teachers.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.romemedicine.teachers.fragment.TeacherDetailFragment;

public class TeacherDetailActivity extends TWRActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_list);
       
        //header bar info
        setDisplayHomeAsUpEnabled();
        setToolbarTitle(R.string.TEACHER_title);
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores the existing fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
			// create fragment
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			Fragment fragment = new TeacherDetailFragment();
			// The extras carry the Teacher under "BUNDLE_TEACHER", which the fragment reads in
			// setArguments.
			Bundle bundle = getIntent().getExtras();
			fragment.setArguments(bundle);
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
		// The inherited drawer toggle handles the item first.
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

}
