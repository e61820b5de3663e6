/*
 * Hosts StepFragment in the detail container and adds a right-side menu whose button opens the
 * navigation drawer from the end edge, while the inherited drawer toggle handles the home button.
 */
package re.touchwa.icatt.step.common;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;

public class StepActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_steps);

        setDisplayHomeAsUpEnabled();

        // On recreation the fragment manager restores the existing StepFragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.detail_container, new StepFragment());
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // right_menu supplies the buttonMenu item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.right_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The inherited drawer toggle gets the first chance, so the home button toggles the drawer
        // before the menu items are checked.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // The menu button in the right menu opens the side drawer
        else if (item.getItemId() == R.id.buttonMenu) {
            mDrawerLayout.openDrawer(GravityCompat.END);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
