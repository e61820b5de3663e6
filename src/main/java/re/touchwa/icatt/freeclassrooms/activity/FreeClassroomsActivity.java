/*
 * Hosts the free-classrooms screen. It sets the layout, places a FreeClassroomsFragment into the
 * detail container on first creation, and adds a right-side menu button that opens the inherited
 * drawer from its end edge.
 */
package re.touchwa.icatt.freeclassrooms.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.freeclassrooms.fragment.FreeClassroomsFragment;

public class FreeClassroomsActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_free_classrooms);
        setDisplayHomeAsUpEnabled();

        //do simple fragment transaction
        if (savedInstanceState == null) {
            // Runs only on first creation. After recreation the fragment manager restores the
            // existing fragment, so replacing it again would build a second instance.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.detail_container, new FreeClassroomsFragment());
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


        // The inherited drawer toggle is checked first; if it consumes the item, nothing else
        // runs.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int idButton = item.getItemId();
        if (idButton == R.id.buttonMenu) {
            // Gravity.END opens the drawer anchored on the trailing edge, which matches the
            // right-hand menu button.
            mDrawerLayout.openDrawer(Gravity.END);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
