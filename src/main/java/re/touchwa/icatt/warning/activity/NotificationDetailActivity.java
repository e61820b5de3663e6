/*
 * Hosts a notification detail screen. On first creation it builds a NotificationDetailFragment,
 * hands it the launching intent's extras as arguments, and places it in the detail container. Menu
 * handling matches the archive list screen: the inherited drawer toggle is checked before the menu
 * button opens the end-side drawer.
 */
package re.touchwa.icatt.warning.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.dynatrace.android.callback.Callback;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.warning.fragment.NotificationDetailFragment;

public class NotificationDetailActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_list);
        setDisplayHomeAsUpEnabled();
        // Skipped after recreation, when the fragment manager restores the fragment together with
        // its arguments.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            NotificationDetailFragment fr = new NotificationDetailFragment();
            // Extras are null if the intent carried none, and the fragment then receives null
            // arguments.
            fr.setArguments(getIntent().getExtras());
            ft.replace(R.id.detail_container, fr);
            ft.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_enter(item);
        try {
            // Items the inherited toggle consumes never reach the switch or the superclass.
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
            switch (item.getItemId()){
                case R.id.buttonMenu:
                    mDrawerLayout.openDrawer(GravityCompat.END);
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        } finally {
            Callback.onOptionsItemSelected_exit();
        }
    }
}
