/*
 * Drives the accommodation list and detail screens on a phone through mPhone, checking which
 * listings appear after paging, after each filter and after geocoding. rows() reads the addresses
 * straight from the list's adapter, tap() clicks a view by key and then idles, and map() pulls a
 * GoogleMap field by reflection from the fragment in detail_container. The geocoding test fills
 * the static PhoneGeocoder.KNOWN before opening the screen and empties it in finally, because that
 * map is shared by every test in the run.
 */
package re.touchwa.icatt.accommodation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.location.Address;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import it.bhuman.icatt.R;

import re.touchwa.icatt.PhoneGeocoder;
import re.touchwa.icatt.maps.MapsScreens;
import re.touchwa.icatt.models.Accommodation;

/** On a phone short enough that the list scrolls under the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AccommodationTest extends MapsScreens {

    /**
     * Reads each adapter item as an Accommodation and takes its indirizzo, so the assertions
     * compare listings in adapter order rather than whatever text the rows render.
     */
    private List<String> rows() {
        ListView list = mPhone.current().findViewById(R.id.accommodationListView);
        List<String> addresses = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) addresses.add(((Accommodation) list.getAdapter().getItem(i)).indirizzo);
        return addresses;
    }

    /**
     * Idling after the click lets the work the click starts, such as a request or a dialog, finish
     * before the caller asserts.
     */
    private void tap(String key) throws Exception {
        mPhone.click(mPhone.find(key), false);
        mPhone.idle();
    }

    /**
     * The tests read "mGoogleMap" while the list screen is showing and "map" once a listing is
     * picked; the field is read as it stands at the moment of the call.
     */
    private GoogleMap map(String field) {
        return ReflectionHelpers.getField(((FragmentActivity) mPhone.current()).getSupportFragmentManager().findFragmentById(R.id.detail_container), field);
    }

    @Test
    public void listPagesUpToCountAndFemaleNarrowsIt() throws Exception {
        // The first page holds five listings.
        open(".accommodation.activity.AccommodationListActivity");
        assertEquals(List.of("Via Lanzone 12, Milano", "Via Farini 40, Milano", "Viale Argonne 8, Milano", "Via Ripamonti 55, Milano",
                "Via Washington 70, Milano"), rows());

        // Reaching the bottom loads the next page, which brings the total to seven.
        mPhone.run("scroll scrollView");
        mPhone.idle();
        assertEquals(7, rows().size());
        // All 7 are there: reaching the bottom again asks for no further page.
        Dialog loading = ShadowDialog.getLatestDialog();
        mPhone.run("scroll scrollView");
        mPhone.idle();
        assertSame(loading, ShadowDialog.getLatestDialog());

        // The female filter leaves five rows in place of the seven loaded.
        tap("buttonFemale");
        assertEquals(List.of("Via Lanzone 12, Milano", "Viale Argonne 8, Milano", "Via Ripamonti 55, Milano", "Corso Magenta 30, Milano",
                "Via Porro Lambertenghi 9, Milano"), rows());
    }

    @Test
    public void zonesPriceAndTypeNarrowTheSearch() throws Exception {
        open(".accommodation.activity.AccommodationListActivity");
        // Without zones the request leaves listaZone out (-1 would be a zone with nothing in it).
        assertEquals(5, rows().size());
        // The screen turns: the new view's filters work as well.
        mPhone.current().recreate();
        mPhone.idle();
        tap("filterZone");
        tap("East");
        // East alone leaves a single listing.
        tap("Done");
        assertEquals(List.of("Viale Argonne 8, Milano"), rows());
        // Every zone chosen is sent as no zone at all.
        tap("filterZone");
        // East is still selected from the earlier pass, so these four make all five zones chosen,
        // and the count returns to the unfiltered five.
        for (String zone : new String[]{"Centre", "North", "South", "West"}) tap(zone);
        tap("Done");
        assertEquals(5, rows().size());

        tap("filterPrice");
        // The wheel turns to a minimum of 500 €.
        mPhone.run("scroll filterMinPrice");
        // Only one listing meets that minimum.
        tap("buttonPriceDone");
        assertEquals(List.of("Corso Magenta 30, Milano"), rows());

        tap("filterFlat");
        tap("Apartment");
        tap("Done");
        // The apartment type yields two listings, neither of them the one the price filter left.
        assertEquals(List.of("Via Morigi 4, Milano", "Via Giambellino 60, Milano"), rows());
    }

    @Test
    public void detailShowsItsRowsAndThePositionTheGeocoderFound() throws Exception {
        Address lanzone = new Address(Locale.ITALY);
        lanzone.setLatitude(45.4598);
        lanzone.setLongitude(9.1766);
        // Only this address resolves; for every other name PhoneGeocoder returns an empty list.
        PhoneGeocoder.KNOWN.put("Via Lanzone 12, Milano", lanzone);
        try {
            open(".accommodation.activity.AccommodationListActivity");
            // The geocoder works on a thread of its own.
            mPhone.until(() -> map("mGoogleMap").getMarkers().size() == 1);
            assertEquals("Via Lanzone 12, Milano", map("mGoogleMap").getMarkers().get(0).getTitle());
            assertEquals(View.GONE, mPhone.current().findViewById(R.id.mapLoader).getVisibility());

            // Picking the first row opens that listing's detail.
            mPhone.pick("accommodationListView", 0);
            mPhone.idle();
            String screen = mPhone.screen();
            // The notes row expects a backslash followed by n, since "\\n" in Java source is those
            // two characters, not a line break.
            for (String row : new String[]{"350 € per month · women only", "Plus expenses", "Contact: Laura Conti", "Telephone: 02 1234561",
                    "Zone: 0", "Listing no.: 101", "Type: Single room", "Tenants: Female tenants", "Beds: 1",
                    "Public transport: M2 Sant'Ambrogio", "Notes:\\nQuiet flat, two students already living there"}) {
                assertTrue(row + "\n" + screen, screen.contains(row));
            }
            mPhone.until(() -> new LatLng(45.4598, 9.1766).equals(map("map").getMarkers().get(0).getPosition()));
            assertEquals(View.GONE, mPhone.current().findViewById(R.id.mapLoader).getVisibility());

            mPhone.back();
            mPhone.settle();
            mPhone.pick("accommodationListView", 1);
            mPhone.idle();
            // The second listing has no KNOWN entry, yet its marker still gets a position, and the
            // loader is expected to stay visible.
            mPhone.until(() -> new LatLng(45.4621325, 9.1771785).equals(map("map").getMarkers().get(0).getPosition()));
            assertEquals(View.VISIBLE, mPhone.current().findViewById(R.id.mapLoader).getVisibility());
        } finally {
            // Clearing in finally keeps the entry out of other tests even when an assertion above
            // fails.
            PhoneGeocoder.KNOWN.clear();
        }
    }
}
