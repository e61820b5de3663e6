/*
 * Entry screen: on first creation it shows WelcomeFragment, and on Android 13 and later it runs
 * the permission check with request code 10. Choosing login opens LoginActivity and finishes this
 * activity, so the back button does not return to it.
 */
package re.touchwa.icatt.welcome.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.util.CheckPermissions;
import re.touchwa.icatt.welcome.fragment.WelcomeFragment;
import re.touchwa.icatt.welcome.interfaces.WelcomeInterface;

public class WelcomeActivity extends TWRActivity implements WelcomeInterface {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_layout);

        // Skipped on recreation, so the restored fragment is not duplicated.
        if (savedInstanceState == null) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.detail_container, new WelcomeFragment());
            transaction.commit();
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            CheckPermissions.checkPermissions(this, 10);
        }

    }

    @Override
    public void onLoginClicked() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
