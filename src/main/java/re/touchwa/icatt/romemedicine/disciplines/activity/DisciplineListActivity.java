/*
 * Modal host screen that puts a DisciploneListFragment into its detail container and passes it the
 * launching intent's extras as its arguments.
 */
package re.touchwa.icatt.romemedicine.disciplines.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRModalActivity;
import re.touchwa.icatt.romemedicine.disciplines.fragment.DisciploneListFragment;

public class DisciplineListActivity extends TWRModalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipline_list);

        // Runs only on first creation. After a recreation the fragment manager restores the
        // existing fragment, and replacing it here would build a fresh one and lose its state.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            DisciploneListFragment fragment = new DisciploneListFragment();
            fragment.setArguments(getIntent().getExtras());
            fragmentTransaction.replace(R.id.detail_container, fragment);
            fragmentTransaction.commit();
        }
    }

}
