/*
 * Hosts the archive list screen. On first creation it places an ArchiveListFragment in the detail
 * container and inflates a right-side menu. Menu taps go first to the inherited drawer toggle, and
 * the menu button then opens the drawer at the end edge.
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
import re.touchwa.icatt.warning.fragment.ArchiveListFragment;

public class ArchiveListActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_list);
        setDisplayHomeAsUpEnabled();
        // Only on first creation. After recreation the fragment manager restores the fragment
        // itself, so replacing again would create a second instance.
        if (savedInstanceState == null) {
            // Create the archive list fragment and add it to the activity
            // using a fragment transaction.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.detail_container, new ArchiveListFragment());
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
        // The finally block pairs every enter call with an exit, whether the handler returns early
        // from the toggle, the switch or the superclass, or throws.
        try {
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
