package re.touchwa.icatt.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.main.activity.HomeActivity;
import re.touchwa.icatt.settings.fragment.PrivacyManagerFragment;

/**
 * Shell activity containing nothing more than a {@link PrivacyManagerFragment}.
 */
public class PrivacyManagerActivity extends TWRActivity {

	/**
	 * When the activity is recreated from saved state, onCreate takes the re-added fragment from
	 * the fragment manager instead of creating it.
	 */
	PrivacyManagerFragment fragment=null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_privacy_manager);


        setDisplayHomeAsUpEnabled();

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
            fragment = new PrivacyManagerFragment();
            // The intent extras become the fragment's arguments, so both see the same launch data.
            fragment.setArguments(getIntent().getExtras());
            fragTransaction.replace(R.id.detail_container, fragment);
            fragTransaction.commit();
        } else {
            fragment = (PrivacyManagerFragment) getSupportFragmentManager().findFragmentById(R.id.detail_container);
        }
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.privacy_settings_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case R.id.buttonCloseSettings:

                // This goes back to HomeActivity only when the fragment is present and
                // its mOrigin is positive. A null fragment just finishes.
                if (fragment!=null && fragment.mOrigin>0) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("PRIVACY_FLOW_INTENT_KEY_IS_TO_STAY_IN_HOME", true);
                    startActivity(intent);
                }
                // finish() runs on every close, whether or not HomeActivity was started.
                finish();
                return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
