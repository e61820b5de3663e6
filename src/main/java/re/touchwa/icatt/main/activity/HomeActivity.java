/*
 * Hosts the home screen. On creation it either sends the user to the privacy consent screen and
 * finishes, or brings the Dynatrace privacy options in line with the stored privacy choices. It
 * then attaches a new HomeFragment to detail_container, or recovers the one the framework
 * restored. It may also start service checks and bumps a feedback counter. mFragment is set in
 * onCreate and read later by the menu handler, which opens the end-side drawer only while the
 * fragment's bottom sheet is not showing.
 */
package re.touchwa.icatt.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dynatrace.android.agent.Dynatrace;
import com.dynatrace.android.agent.conf.DataCollectionLevel;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.main.fragment.HomeFragment;
import re.touchwa.icatt.settings.PrivacyPermissionManager;
import re.touchwa.icatt.settings.activity.PrivacyManagerActivity;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Toolkit;
import re.touchwa.icatt.util.Utils;

public class HomeActivity extends TWRActivity {

    private final String TAG = HomeActivity.class.getSimpleName();

    HomeFragment mFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Bundle extras = getIntent().getExtras();
        // Extras are null when the activity is started without any, so the flag then stays false.
        boolean isToStayInHome = false;
        if (extras != null)
            isToStayInHome = extras.getBoolean("PRIVACY_FLOW_INTENT_KEY_IS_TO_STAY_IN_HOME", false);

        // The redirect happens only when the privacy screens have not been shown and the caller
        // did not ask to stay; the origin extra passed is the value 1.
        if (!PrivacyPermissionManager.isPrivacyPermissionsShown(HomeActivity.this) && !isToStayInHome) {
            Intent intent = new Intent(HomeActivity.this, PrivacyManagerActivity.class);
            intent.putExtra("USER_PRIVACY_INTENT_KEY_ORIGIN", 1);
            startActivity(intent);
            finish();
        } else {
            boolean performancePermissionValue = PrivacyPermissionManager.getPerformancePermissions(HomeActivity.this);
            boolean crashPermissionValue = PrivacyPermissionManager.getCrashPermissions(HomeActivity.this);
            try {
                boolean dynatraceCrashValue = Dynatrace.getUserPrivacyOptions().isCrashReportingOptedIn();
                // Reapplies the stored choices whenever Dynatrace's state differs from them: crash
                // opt-in must equal the stored crash permission, and the collection level must be
                // USER_BEHAVIOR for a granted performance permission or OFF otherwise. Example:
                // stored performance true and crash false, with Dynatrace at USER_BEHAVIOR but
                // crash opted in, gives a crash mismatch, so setDynatraceParams(true, false) runs.
                if (Dynatrace.getUserPrivacyOptions().getDataCollectionLevel() == DataCollectionLevel.PERFORMANCE
                        || (dynatraceCrashValue != crashPermissionValue
                            || ((performancePermissionValue ? DataCollectionLevel.USER_BEHAVIOR : DataCollectionLevel.OFF)
                                != Dynatrace.getUserPrivacyOptions().getDataCollectionLevel()))) {
                    PrivacyPermissionManager.setDynatraceParams(performancePermissionValue, crashPermissionValue);
                }
            } catch (Exception e) {
                // Any failure while reading the Dynatrace options also forces the stored choices
                // to be applied, and the message is logged.
                PrivacyPermissionManager.setDynatraceParams(performancePermissionValue, crashPermissionValue);
                Log.e(getLocalClassName(), e.getMessage());
            }

        }

        //se la activity è stata lanciata dal back (da un altra activity) il sistema passa automaticamente i fragment creati in precedenza, in old instance state
        //devo controllare che la savedInstanceState sia null, e quando lo è creare ed agganciare manualmente i fragment
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();

            mFragment = new HomeFragment();
            //agganciare il fragment
            fragmentTransaction.replace(R.id.detail_container, mFragment);

            fragmentTransaction.commit();
        } else {
            // The framework has already restored the fragment, so it is looked up by container id
            // rather than created again as a duplicate.
            mFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.detail_container);
        }

        // Service checks run only for users not flagged by isMedicineRomeUser and only while the
        // sendTokenToServer preference is false or unset.
        if (!SessionManager.getInstance(this).isMedicineRomeUser() && !PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).getBoolean("sendTokenToServer", false)) {
            Toolkit.checkServices(HomeActivity.this);
        }

        // Counts launches up to a cap: values 0 through 3 are incremented, so the counter stops at
        // 4.
        if (Utils.getFeedbackCounter(this) < 4) {
            Utils.increaseFeedbackCounter(this);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle handles the item first. mFragment is dereferenced for buttonMenu, and
        // true is returned for that item even when the sheet is showing and no drawer opens.
        if(mDrawerToggle.onOptionsItemSelected(item)) {return true;}
        else if(item.getItemId() == R.id.buttonMenu) {
            if (mFragment.bottomSheet != null && !mFragment.bottomSheet.isSheetShowing()) {
                mDrawerLayout.openDrawer(Gravity.END);
            }
        } else{
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
