/*
 * Shows a single ad by hosting AdDetailFragment inside a layout with a right-side drawer menu. The
 * fragment gets the launching intent's extras as its arguments. The fragment can call
 * resetFavoritesNeeded, and a back press then hands that flag to the caller as the activity result
 * code.
 */
package re.touchwa.icatt.step.ads.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.step.ads.fragment.AdDetailFragment;

public class AdDetailActivity extends TWRActivity {

    /**
     * Result code sent on back: 0 (RESULT_CANCELED) by default, and -1 (RESULT_OK) once
     * resetFavoritesNeeded has run.
     */
    private int needFavoriteReset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);
        setDisplayHomeAsUpEnabled();

        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding another would stack a duplicate.
        if (savedInstanceState == null) {

            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            AdDetailFragment adDetailFragment = new AdDetailFragment();
            adDetailFragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.detail_container, adDetailFragment);
            transaction.commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The inherited drawer toggle gets the item first, buttonMenu opens the drawer from the
        // end edge, and anything else falls through to the base class.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else if (item.getItemId() == R.id.buttonMenu) {
            mDrawerLayout.openDrawer(Gravity.END);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void resetFavoritesNeeded(){
        needFavoriteReset = -1;
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        setResult(needFavoriteReset, data);
        finish();
        super.onBackPressed();
    }
}
