/*
 * Hosts the user detail fragment and handles two bus events it can raise: editing opens the edit
 * screen, and logout runs a logout request. The outcome comes back through exec, which on success
 * wipes every local store and restarts at the welcome screen with a fresh task. The progress
 * dialog is opened by the logout handler and closed in exec, so exec expects that handler to have
 * run first.
 */
package re.touchwa.icatt.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dynatrace.android.callback.Callback;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.comunicatons.ComunicationManager;
import re.touchwa.icatt.dynamicsetup.DynamicDashboardSetupManager;
import re.touchwa.icatt.dynamicsetup.DynamicMenuSetupManager;
import re.touchwa.icatt.requests.TWRLogoutRequest;
import re.touchwa.icatt.settings.PrivacyPermissionManager;
import re.touchwa.icatt.tutorial.manager.TutorialManager;
import re.touchwa.icatt.user.events.EditDataEvent;
import re.touchwa.icatt.user.events.LogoutEvent;
import re.touchwa.icatt.user.fragment.UserDetailFragment;
import re.touchwa.icatt.util.CacheManager;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.welcome.activity.WelcomeActivity;

public class UserDetailActivity extends TWRActivity implements Closure {

    /**
     * Set by the logout handler and dismissed in exec. It is null until a logout has started.
     */
    MaterialDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_detail);
        setDisplayHomeAsUpEnabled();

        // The fragment is only added on first creation. After recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.detail_container, new UserDetailFragment());
            transaction.commit();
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
        // The Dynatrace enter call is paired with the exit in finally, so every return path closes
        // the tracked action.
        Callback.onOptionsItemSelected_enter(item);
        try {
            // Pass the event to ActionBarDrawerToggle, if it returns
            // true, then it has handled the app icon touch event
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }

            // Handle your other action bar items...
            if (item.getItemId() == R.id.buttonMenu) {
                mDrawerLayout.openDrawer(Gravity.END);
                return true;
            }

            return super.onOptionsItemSelected(item);
        } finally {
            Callback.onOptionsItemSelected_exit();
        }
    }

    /**
     * Delivered on the main thread, so starting an activity here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditDataEvent event) {
        Intent userEditActivityIntent = new Intent(this, UserEditActivity.class);
        this.startActivity(userEditActivityIntent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        // The dialog is shown before the request starts. This activity is passed as the Closure
        // whose exec receives the result.
        this.dialog = Utils.createProgressDialog(this, null, getString(R.string.loading_data)).show();
        new TWRLogoutRequest(this).run(this);
    }


    @Override
    public void exec(Object obj) {
        // Dismissed first on every outcome. A null result does nothing more.
        dialog.dismiss();
        if (obj != null) {
            // Only the string LOGGED_OUT, compared case-insensitively, counts as success. Any
            // other non-null value shows the logout error.
            if (obj instanceof String && ((String) obj).equalsIgnoreCase("LOGGED_OUT")) {
                // Clears session, cache, communications, dynamic menu and dashboard, the tutorial
                // flag and the Dynatrace session, so no earlier user's data outlives the logout.
                SessionManager.getInstance(this).clearSession();
                CacheManager.getInstance(this).clearCache();
                ComunicationManager.clearSession(this);
                DynamicMenuSetupManager.clearSession(this);
                DynamicDashboardSetupManager.clearSession(this);
                TutorialManager.clearValue(this);
                PrivacyPermissionManager.logoutDynatraceSession(this);
                Intent intent = new Intent(this, WelcomeActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from the
                // welcome screen cannot return to a logged-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                Utils.createSnackBar(this, getString(R.string.ERROR_logout));
            }
        }
    }
}
