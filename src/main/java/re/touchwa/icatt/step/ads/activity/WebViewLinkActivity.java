/*
 * Hosts WebViewLinkFragment, passing the launching intent's extras to it as arguments, in a layout
 * with the same right-side drawer menu handling as the ad detail screen.
 */
package re.touchwa.icatt.step.ads.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.step.ads.fragment.WebViewLinkFragment;

public class WebViewLinkActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_linlk);
        setDisplayHomeAsUpEnabled();

        // Skipped on recreation because the restored fragment is already in detail_container, and
        // replacing it would discard its state.
        if (savedInstanceState == null) {

            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            WebViewLinkFragment webViewLinkFragment = new WebViewLinkFragment();
            webViewLinkFragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.detail_container, webViewLinkFragment);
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
        // The inherited drawer toggle gets the item first so the home icon drives the drawer.
        // buttonMenu opens the drawer at Gravity.END, and other items go to the base class.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }else if(item.getItemId() == R.id.buttonMenu) {
            mDrawerLayout.openDrawer(Gravity.END);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
