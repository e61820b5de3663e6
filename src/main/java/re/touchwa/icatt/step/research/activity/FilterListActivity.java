/*
 * Hosts a FilterListFragment for picking a single filter and hands it the intent extras as its
 * arguments. Pressing the save menu item reads the fragment's selected filter and finishes with
 * RESULT_OK, putting its code and description in the "code" and "description" extras. Other menu
 * items go to the base class.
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

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.models.ResearchFilter;
import re.touchwa.icatt.step.research.fragment.FilterListFragment;

public class FilterListActivity extends TWRActivity {

    /**
     * Set whether the activity is new or recreated, so the save handler always reaches the
     * fragment that is actually shown.
     */
    private FilterListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_steps);
        setDisplayHomeAsUpEnabled();

        FragmentManager fm = getSupportFragmentManager();

        // Adding the fragment only when there is no saved state avoids stacking a second fragment
        // in the container after a rotation.
        if (savedInstanceState == null) {
            FragmentTransaction ft = fm.beginTransaction();

            mFragment = new FilterListFragment();
            mFragment.setArguments(getIntent().getExtras());

            ft.replace(R.id.detail_container, mFragment);
            ft.commit();
        } else {
            // The fragment is restored by the fragment manager after recreation
            mFragment = (FilterListFragment) fm.findFragmentById(R.id.detail_container);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_button_menu, menu);
        MenuItem item = menu.findItem(R.id.saveButton);
        SpannableString s = new SpannableString(item.getTitle());
        // The span runs from 0 to the full length, so the whole save title is drawn in the accent
        // colour.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 0, s.length(), 0);
        item.setTitle(s);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.saveButton){
            ResearchFilter filter = mFragment.getSelectedFilter();
            Intent resultIntent = new Intent();
            resultIntent.putExtra("code", filter.getCodice());
            resultIntent.putExtra("description", filter.getDescrizione());
            setResult(Activity.RESULT_OK, resultIntent);
            // After finish() the method still falls through to the super call, which gets the save
            // item too.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
