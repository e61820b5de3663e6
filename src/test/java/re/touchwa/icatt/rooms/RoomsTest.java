/*
 * Checks the seats screens as a single flow: the seat list, a seat's description, the events on
 * both request-type tabs, and a room that opens the map at its marker. It uses the phone and
 * open() inherited from MapsScreens. Expected texts are built with day(), so they follow the run
 * date and the device locale.
 */
package re.touchwa.icatt.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import it.bhuman.icatt.R;

import re.touchwa.icatt.maps.MapsScreens;
import re.touchwa.icatt.maps.activity.MapsActivity;
import re.touchwa.icatt.rooms.activity.SeatDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest extends MapsScreens {

    /** The list of the pager's page for that request type (0 students, 1 graduates). */
    private ListView page(int type) {
        // Pager children do not follow tab order, so each page is identified by the mRequestType
        // field of its fragment, read through reflection.
        ViewGroup pager = mPhone.current().findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (ReflectionHelpers.<Integer>getField(FragmentManager.findFragment(pager.getChildAt(i)), "mRequestType") == type) {
                return (ListView) pager.getChildAt(i);
            }
        }
        // Fails the test when the page for that type has not been created yet.
        throw new AssertionError("No page " + type);
    }

    /**
     * Collects text depth-first in pre-order, so the expected lists read in layout order: a date,
     * then the room, address and hours of each event.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, offset);
        // Uses the default locale, because the app formats these day headers in the device's
        // language.
        return new SimpleDateFormat("EEE dd MMMM yyyy", Locale.getDefault()).format(day.getTime());
    }

    @Test
    public void seatShowsItsDescriptionAndEventsOfBothTabsAndARoomOpensTheMap() throws Exception {
        open(".rooms.activity.SeatListActivity");
        assertEquals(List.of("Milano", "Brescia", "Piacenza", "Roma"), texts(mPhone.find("recyclerView")));

        mPhone.run("tap Brescia");
        mPhone.idle();
        assertTrue(mPhone.current() instanceof SeatDetailActivity);
        assertEquals("Brescia", ((TextView) mPhone.find("seatDescription")).getText().toString());
        assertTrue(((TextView) mPhone.find("seatContent")).getText().toString().startsWith("Students may use the computer rooms"));
        assertEquals(List.of(day(0), "Room G.015", "Via Carducci, 20123 Milano", "09:00 - 13:00", "Room T.032", "Via San Vittore, 20123 Milano",
                "14:00 - 18:00", day(1), "Room G.015", "Via Carducci, 20123 Milano", "09:00 - 18:00", day(2), "Computer room",
                "Via Trieste, 25121 Brescia", "10:00 - 16:00"), texts(page(0)));

        // Switches to the second tab; the idle that follows lets that tab's page load.
        mPhone.run("page tabLayout 1");
        mPhone.idle();
        assertEquals(List.of(day(0), "Room T.032", "Via San Vittore, 20123 Milano", "18:00 - 20:00", day(3), "Room G.015",
                "Via Carducci, 20123 Milano", "09:00 - 12:00"), texts(page(1)));

        // Clicks the list's child at index 1, a room row; the app must open MapsActivity with its
        // first marker at that room's coordinates.
        mPhone.click(page(1).getChildAt(1), false);
        mPhone.idle();
        assertTrue(mPhone.current() instanceof MapsActivity);
        // The map is read from a private field through reflection, since the test cannot reach it
        // otherwise.
        GoogleMap map = ReflectionHelpers.getField(mPhone.current(), "mGoogleMap");
        assertEquals(new LatLng(45.4512, 9.1661), map.getMarkers().get(0).getPosition());
    }
}
