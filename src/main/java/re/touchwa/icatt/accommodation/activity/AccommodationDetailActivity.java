/*
 * Screen that hosts an AccommodationDetailFragment in its detail container and hands that fragment
 * the launching intent's extras. Its menu shows a button that opens the drawer inherited from
 * TWRActivity.
 */
package re.touchwa.icatt.accommodation.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.dynatrace.android.callback.Callback;

import it.bhuman.icatt.R;

import re.touchwa.icatt.accommodation.fragment.AccommodationDetailFragment;
import re.touchwa.icatt.accommodation.fragment.AccommodationDetailFragmentBase;
import re.touchwa.icatt.commons.TWRActivity;

public class AccommodationDetailActivity extends TWRActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inizializza il layout principale
        setContentView(R.layout.activity_accommodation_list);
        setDisplayHomeAsUpEnabled();
        // Se la savedInstanceState è nulla, si creano i fragment necessari
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            AccommodationDetailFragmentBase fragment = new AccommodationDetailFragment();
            // The fragment reads whatever the launcher put in the intent as its own arguments.
            fragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.detail_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.right_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_enter(item);
        // The try/finally makes the exit callback run on every return path, pairing it with the
        // enter call.
        try {
            // The drawer toggle sees the item first; if it consumes it, nothing below runs.
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
            switch (item.getItemId()) {
                // buttonMenu opens the drawer from the end edge and consumes the event.
                case R.id.buttonMenu:
                    // Open the drawer.
                    mDrawerLayout.openDrawer(Gravity.END);
                    return true;

                default:
                    break;
            }
            return super.onOptionsItemSelected(item);
        } finally {
            Callback.onOptionsItemSelected_exit();
        }
    }


}
