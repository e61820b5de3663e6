/*
 * Hosts a WarningListFragment in detail_container and adds an options menu whose button opens the
 * side drawer. The fragment is added only on first creation. Menu clicks go first to the drawer
 * toggle, then to the menu button, then to the superclass.
 */
package re.touchwa.icatt.warning.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.warning.fragment.WarningListFragment;

public class WarningListActivity extends TWRActivity implements Closure {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_list);
        setDisplayHomeAsUpEnabled();
        // On recreation the fragment manager restores the existing fragment, so skipping this
        // stops a second copy from replacing it.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.detail_container, new WarningListFragment());
            ft.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.right_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            handled = true;
            return handled;
        }

        switch (item.getItemId()) {
            case R.id.buttonMenu:
                // Gravity.END opens the drawer docked at the trailing edge, on the same side as
                // the right_menu button.
                mDrawerLayout.openDrawer(Gravity.END);
                handled = true;
                break;
            default:
                // Any other item, such as home-as-up, is left to TWRActivity.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Required by Closure; this activity does nothing with callback data.
     */
    @Override
    public void exec(Object data) {

    }
}
