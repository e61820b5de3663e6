package re.touchwa.icatt.rooms.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.rooms.fragment.SeatDetailFragment;

/**
 * Shows the seat passed under "BUNDLE_SEAT": its description and, through the SeatPagerFragment
 * in the fragment's layout, the computer room events.
 */
public class SeatDetailActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seat_list);
        setDisplayHomeAsUpEnabled();

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            SeatDetailFragment fragment = new SeatDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.detail_container, fragment);
            ft.commit();
        }
    }
}
