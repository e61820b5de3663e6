/*
 * Hosts a MultiFilterListFragment for picking several filters and passes it the intent extras.
 * Pressing the save menu item finishes with RESULT_OK, the list of selected strings under
 * "filters", and its size under "quantity". Any other item is left to the base class.
 */
package re.touchwa.icatt.step.research.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.step.research.fragment.MultiFilterListFragment;

public class MultiFilterListActivity extends TWRActivity {

    /**
     * Assigned in both branches of onCreate so the save handler can always ask the displayed
     * fragment for its selection.
     */
    private MultiFilterListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_steps);
        setDisplayHomeAsUpEnabled();

        FragmentManager fm = getSupportFragmentManager();

        // The fragment is created only on a fresh start, because after recreation the restored one
        // already fills the container.
        if (savedInstanceState == null) {
            FragmentTransaction ft = fm.beginTransaction();

            mFragment = new MultiFilterListFragment();
            mFragment.setArguments(getIntent().getExtras());

            ft.replace(R.id.detail_container, mFragment);
            ft.commit();
        } else {
            // The fragment is restored by the fragment manager after recreation
            mFragment = (MultiFilterListFragment) fm.findFragmentById(R.id.detail_container);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_button_menu, menu);
        MenuItem item = menu.findItem(R.id.saveButton);
        SpannableString s = new SpannableString(item.getTitle());
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 0, s.length(), 0);
        item.setTitle(s);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.saveButton){
            ArrayList<String> filters = mFragment.getSelectedFilters();
            Intent resultIntent = new Intent();
            // "quantity" always equals the size of "filters". For example, three selected strings
            // give a quantity of 3.
            resultIntent.putExtra("quantity", filters.size());
            resultIntent.putStringArrayListExtra("filters", filters);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
