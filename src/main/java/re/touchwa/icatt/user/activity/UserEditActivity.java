/*
 * Hosts the user edit fragment and handles its email-change event. A valid email starts an update
 * request behind a progress dialog, and exec reads the JSON reply. Exec stores the returned
 * profile in the login session, shows a success message, and closes the screen a second later. The
 * dialog opened by the event handler is dismissed in exec, so exec expects a request to have been
 * started.
 */
package re.touchwa.icatt.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dynatrace.android.callback.Callback;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.requests.TWRUserEditEmailRequest;
import re.touchwa.icatt.user.events.UserEditEvent;
import re.touchwa.icatt.user.fragment.UserEditFragment;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;

public class UserEditActivity extends TWRActivity implements Closure {
    MaterialDialog dialog;
    /**
     * Holds the delayed finish posted by exec. The Handler is built while the activity is
     * constructed, so it is bound to that thread's looper.
     */
    Runnable mRunnable  = null;
    Handler mHandler    = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_detail);
        setDisplayHomeAsUpEnabled();

        // Added only on first creation, because the fragment manager restores it after recreation.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.detail_container, new UserEditFragment());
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
        // The enter and exit calls bracket the whole method through finally, so each return still
        // reports its exit.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEditEvent event) {
        String email = event.email;

        // An invalid email only shows an error. No dialog opens and no request is sent.
        if(!Utils.isValidEmail(email)) {
            Utils.createErrorSnackBar(this, getString(R.string.ERROR_wrong_email));
        }
        else {
            var builderDialog = Utils.createProgressDialog(this, null, getString(R.string.loading_data));
            dialog = builderDialog.show();
            // This activity is the Closure passed to the request, so the reply arrives in exec.
            new TWRUserEditEmailRequest(this).run(this,email);
        }
    }

    @Override
    public void exec(Object obj) {
        // Dismissed before anything else. A null or non-JSON result stops here.
        dialog.dismiss();
        if(obj!=null && obj instanceof JSONObject) {
            final JSONObject objJson = (JSONObject) obj;

            // An error object in the reply shows a general error and skips the session update and
            // the success message.
            if(objJson.optJSONObject("error")!=null) {
                Utils.createErrorSnackBar(this, getString(R.string.general_error));
                return;
            }

            // Anagrafica holds the updated profile. If it is missing, the session is left as it
            // was, but success is still shown.
            final JSONObject contactsObj = objJson.optJSONObject("Anagrafica");

            if (contactsObj != null) {
                try {
                    // Keeps the current Rome flag, because the reply carries no such value and the
                    // session is rebuilt from scratch.
                    boolean isRome = SessionManager.getInstance(this).isRomeUserEvo();
                    // optString defaults to an empty string, and the literal text null is removed.
                    // For example, a JSON null read as null becomes an empty string.
                    String aac = contactsObj.optString("aac", "").replace("null", "");
                    SessionManager.getInstance(this).createLoginSession(contactsObj.toString(), isRome, "NONE", aac);
                } catch (Exception e) {
                    // A failure here is only printed, and the success snackbar and delayed finish
                    // still follow.
                    e.printStackTrace();
                }
            }

            Utils.createSnackBar(this, getString(R.string.USER_edit_success));
            // Closing after 1000 ms lets the success snackbar be seen before the screen goes away.
            mRunnable = () -> {
                try {
                    finish();
                }
                catch (Exception e) {}
            };
            mHandler.postDelayed(mRunnable,1000);
        }
    }
}
