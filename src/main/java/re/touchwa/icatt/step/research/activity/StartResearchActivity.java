/*
 * Shows a StartResearchFragment built from the intent extras, with a menu whose button opens the
 * navigation drawer from the end edge. The drawer toggle and layout come from TWRActivity.
 */
package re.touchwa.icatt.step.research.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.step.research.fragment.StartResearchFragment;

public class StartResearchActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_steps);
        setDisplayHomeAsUpEnabled();

        FragmentManager fm = getSupportFragmentManager();

        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself.
        if (savedInstanceState == null) {
            FragmentTransaction ft = fm.beginTransaction();

            final StartResearchFragment fragment = new StartResearchFragment();
            fragment.setArguments(getIntent().getExtras());

            ft.replace(R.id.detail_container, fragment);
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
        // The drawer toggle gets the first chance at every item. If it consumes the item, the menu
        // button check is skipped.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.buttonMenu){
            // Gravity.END opens the drawer on the end side, which is the right side in
            // left-to-right layouts.
            mDrawerLayout.openDrawer(Gravity.END);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
