/*
 * Tests the map screen with the session that MapsScreens stores: searching by name, opening with a
 * place passed as BUNDLE_STRING, and the links that leave the app. map reads the activity's
 * private mGoogleMap field by reflection, so the tests can check markers and the camera directly.
 * onlyMarker asserts that exactly one marker exists before returning it.
 */
package re.touchwa.icatt.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import it.bhuman.icatt.R;

import re.touchwa.icatt.maps.activity.MapsActivity;

@RunWith(RobolectricTestRunner.class)
public class MapsTest extends MapsScreens {

    private GoogleMap map() {
        // The field is read by name, so renaming it in MapsActivity breaks every test here.
        return ReflectionHelpers.getField(mPhone.current(), "mGoogleMap");
    }

    private Marker onlyMarker() {
        assertEquals(1, map().getMarkers().size());
        return map().getMarkers().get(0);
    }

    @Test
    public void searchByNameShowsThePlace() throws Exception {
        open(".maps.activity.MapsActivity");
        assertTrue(mPhone.current() instanceof MapsActivity);
        // Opening the screen with no place shows no marker.
        assertEquals(0, map().getMarkers().size());

        mPhone.type("floating_search_view", "g.1");
        mPhone.idle();
        String screen = mPhone.screen();
        // The typed text "g.1" must leave Room G.103 among the suggestions and drop Room G.015 and
        // the library.
        assertTrue(screen, screen.contains("Room G.103") && !screen.contains("Room G.015") && !screen.contains("Library"));

        mPhone.pick("suggestions_list", 0);
        mPhone.settle();
        Marker marker = onlyMarker();
        assertEquals("Lecture hall, Gregorianum, first floor", marker.getTitle());
        // After the pick, the camera is centred on the chosen place's coordinates.
        assertEquals(new LatLng(45.4616, 9.178), map().getCameraPosition().target);
        TextView address = mPhone.current().findViewById(R.id.moovitContainer).findViewById(R.id.poiAddress);
        assertEquals("Via Carducci, 20123 Milano", address.getText().toString());
    }

    @Test
    public void placeNamedOnOpeningIsSelectedByIdentifierOrName() throws Exception {
        open(".maps.activity.MapsActivity", "BUNDLE_STRING=t.032");
        // Opening with an identifier selects one place and puts a single marker at its position.
        assertEquals(new LatLng(45.4512, 9.1661), onlyMarker().getPosition());

        // Back closes the first map, so the second opening starts a fresh activity with its own
        // extra.
        mPhone.back();
        open(".maps.activity.MapsActivity", "BUNDLE_STRING=Library");
        assertEquals("Central library and study rooms", onlyMarker().getTitle());
    }

    @Test
    public void infoWindowOpensGoogleMapsAndMoovitNavigates() throws Exception {
        // Google Maps and Moovit are installed on this phone.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        // A maps activity that handles geo view intents is registered, together with the transit
        // app's package, so the app finds both installed.
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(maps, geo);
        PackageInfo moovit = new PackageInfo();
        moovit.packageName = "com.tranzmate";
        shadowOf(mApp.getPackageManager()).installPackage(moovit);

        open(".maps.activity.MapsActivity", "BUNDLE_STRING=G.103");
        mPhone.click(mPhone.find("Via Carducci, 20123 Milano"), false);
        mPhone.settle();
        String screen = mPhone.screen();
        // The geo URI carries the coordinates to six decimals and the label with its space encoded
        // as %20.
        assertTrue(screen, screen.contains("opened outside the app: android.intent.action.VIEW geo:0,0?q=45.461600,9.178000(Room%20G.103)"));

        mPhone.click(mPhone.find("moovitButton"), false);
        mPhone.settle();
        screen = mPhone.screen();
        // The transit link carries the coordinates as the place stores them, without padding.
        assertTrue(screen, screen.contains("moovit://directions?dest_lat=45.4616&dest_lon=9.178&partner_id=iCatt"));
    }
}
