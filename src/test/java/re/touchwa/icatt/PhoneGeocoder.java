package re.touchwa.icatt;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the phone's geocoding service (set in robolectric.properties). Robolectric's own
 * geocoder shadow answers only the call with a listener, so the blocking lookup the app makes
 * would wait a minute per address for a service that never replies. Like a phone that can't
 * reach its service's servers, it resolves no address, except those a test names in KNOWN.
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {

    public static final Map<String, Address> KNOWN = new HashMap<>();

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (KNOWN.containsKey(locationName) && maxResults > 0) found.add(KNOWN.get(locationName));
        return found;
    }
}
