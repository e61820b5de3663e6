/*
 * Hosts the group channel list in a modal activity. The launching intent's extras become the
 * fragment's arguments, so the fragment reads its mode, course, teacher and exam from whatever the
 * caller put in the intent.
 */
package re.touchwa.icatt.romemedicine.groupchannel.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRModalActivity;
import re.touchwa.icatt.romemedicine.groupchannel.fragment.GroupChanneListFragment;

public class GroupChanneListActivity extends TWRModalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_channe_list);

        // On recreation the fragment manager restores the existing fragment on its own, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            Fragment f = new GroupChanneListFragment();
            f.setArguments(this.getIntent().getExtras());
            // replace rather than add clears anything already in detail_container.
            ft.replace(R.id.detail_container, f);
            ft.commit();

        }
    }
}
