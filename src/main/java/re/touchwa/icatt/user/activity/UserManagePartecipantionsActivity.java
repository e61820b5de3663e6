/*
 * Hosts the fragment for managing participations, with the shared right-side menu and drawer. Back
 * navigation always goes to a freshly started home screen instead of the previous entry in the
 * stack.
 */
package re.touchwa.icatt.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.dynatrace.android.callback.Callback;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.main.activity.HomeActivity;
import re.touchwa.icatt.user.fragment.UserManagerPartecipationsFragment;

public class UserManagePartecipantionsActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_manage_participants);
        setDisplayHomeAsUpEnabled();

        // The fragment is inserted only on first creation. After recreation the restored one is
        // reused, which avoids a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.detail_container, new UserManagerPartecipationsFragment());
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always starts HomeActivity and finishes this screen. So even if another screen
        // opened this one, back lands on home.
        Intent homeIntent = new Intent(this, HomeActivity.class);
        this.startActivity(homeIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.right_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter call is matched by the exit in finally, so every return path records the end
        // of the tap.
        Callback.onOptionsItemSelected_enter(item);
        try {
            // Pass the event to ActionBarDrawerToggle, if it returns
            // true, then it has handled the app icon touch event
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }

            // Handle your other action bar items...
            if (item.getItemId() == R.id.buttonMenu) {
                // The drawer opens from the end edge, which matches the right-hand menu inflated
                // above.
                mDrawerLayout.openDrawer(Gravity.END);
                return true;
            }

            return super.onOptionsItemSelected(item);
        } finally {
            Callback.onOptionsItemSelected_exit();
        }
    }
}
