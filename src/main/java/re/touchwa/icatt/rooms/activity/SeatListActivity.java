/*
 * Hosts the seat list screen. On first creation it places a SeatListFragment in the detail
 * container. When an OnSeatSelected event with a seat arrives on the main thread, it opens
 * SeatDetailActivity carrying that seat as a Serializable under "BUNDLE_SEAT", the same key
 * SeatDetailFragment reads back in setArguments.
 */
package re.touchwa.icatt.rooms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentTransaction;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.rooms.events.OnSeatSelected;
import re.touchwa.icatt.rooms.fragment.SeatListFragment;
import re.touchwa.icatt.util.Closure;

public class SeatListActivity extends TWRActivity implements Closure {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seat_list);
        setDisplayHomeAsUpEnabled();

        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment; replacing it again would rebuild the list and send a second request.
        if(savedInstanceState == null){

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.detail_container, new SeatListFragment());
            ft.commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.overflow_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnSeatSelected event) {
        // Events without a seat are dropped, so no detail screen is opened without data.
        if(event.seat == null) {
            return;
        }

        Bundle b  = new Bundle();
        b.putSerializable("BUNDLE_SEAT", event.seat);
        Intent intent = new Intent(SeatListActivity.this, SeatDetailActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void exec(Object o) {
    }

}
