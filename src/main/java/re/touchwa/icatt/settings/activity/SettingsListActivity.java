package re.touchwa.icatt.settings.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.settings.fragment.SettingsListFragment;

/**
 * Shell activity hosting a SettingsListFragment. mDrawerToggle and mDrawerLayout come from
 * TWRActivity.
 */
public class SettingsListActivity extends TWRActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_list);

        setDisplayHomeAsUpEnabled();

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            // Display the settings list in the detail container
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragmentManager.beginTransaction();

            SettingsListFragment fragment = new SettingsListFragment();

            fragTransaction.replace(R.id.detail_container, fragment);

            fragTransaction.commit();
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
        // true, then it has handled the nav drawer indicator touch
        // event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle other action bar items...

        switch (item.getItemId()) {
            // The drawer opens from the END edge, the same side as the right_menu button.
            case R.id.buttonMenu:
                mDrawerLayout.openDrawer(Gravity.END);
                return true;

        }

		return super.onOptionsItemSelected(item);
	}
}
