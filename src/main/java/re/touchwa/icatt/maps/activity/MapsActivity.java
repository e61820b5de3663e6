/*
 * Shows a Google map centred on the user's site, places one marker for the POI picked from search
 * or named by the launching intent, and opens that POI in the Google Maps app when its info window
 * is clicked. Map setup waits until the base class's permission flag is true. Then getMapAsync
 * leads to onMapReady, which positions the camera with loadMap and starts the POI request with
 * loadData. Each POI shown replaces the previous marker and is kept in mPoi for the Moovit button.
 */
package re.touchwa.icatt.maps.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.bhuman.icatt.R;

import java.util.Locale;

import org.apache.commons.lang3.exception.ExceptionUtils;

import re.touchwa.icatt.customviews.TWRInfoWindowAdapter;
import re.touchwa.icatt.models.Poi;
import re.touchwa.icatt.util.CheckPermissions;
import re.touchwa.icatt.util.Constants;

public class MapsActivity extends MapsActivityBase implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    private GoogleMap mGoogleMap;

    @Override
    protected void onResume() {
        super.onResume();
        // hasPemission is set only by onRequestPermissionsResult for request code 1, the code
        // passed here; until it is true neither the map nor the search is set up.
        if (!hasPemission) {
            CheckPermissions.checkPermissions(this, 1);
        } else {
            // This runs on every resume once permission is held, so getMapAsync and onMapReady
            // repeat each time, and with them the camera reset and the data request.
            SupportMapFragment mapView = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
            mapView.getMapAsync(this);
            initFloatingSearch();
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        try {
            // The tag is the Poi set in showPoiInformation; a null or foreign tag, or a failed
            // launch, ends in the catch and is only logged.
            onInfoWindowClickGMS((Poi) marker.getTag());
        } catch (Exception e) {
            Log.e(mContext.getClass().getSimpleName(), ExceptionUtils.getStackTrace(e));
        }
    }

    private void onInfoWindowClickGMS(Poi poi) throws Exception {
        double lat = poi.latitude;
        double lng = poi.longitude;
        String label = poi.name;
        // Locale.ENGLISH keeps a dot as decimal separator; for example 45.46, 9.19 and the name A
        // B give geo:0,0?q=45.460000,9.190000(A%20B).
        String query = String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f(%s)", lat, lng, Uri.encode(label));
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(query));
        // Pinning the package makes resolveActivity return null when the Google Maps app is
        // absent, and that selects the store branch.
        intent.setPackage("com.google.android.apps.maps");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            // Google Maps is not installed: open its Play Store page
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
            // If the store app is missing as well, startActivity throws and onInfoWindowClick logs
            // the exception.
            intent.setPackage("com.android.vending");
            startActivity(intent);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // showPoiInformation and loadMap dereference this field, so they must run only after this
        // callback.
        mGoogleMap = googleMap;
        mGoogleMap.setBuildingsEnabled(true);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.setPadding(25, 25, 25, 25);

        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(false);
        }
        mGoogleMap.setMyLocationEnabled(true);

        // Assegno un custom info window adapter
        mGoogleMap.setInfoWindowAdapter(new TWRInfoWindowAdapter(this));
        // Clicks on the adapter's info window arrive in onInfoWindowClick.
        mGoogleMap.setOnInfoWindowClickListener(this);

        // gestire riposizionare sulla sede se non abbiamo localizzazione
        loadMap();

        // loadMap moves the camera to the site first; the request started here may later move it
        // to a POI through exec.
        loadData();
    }


    @Override
    protected void showPoiInformation(Poi poi) {

        // Stored so the Moovit button in the base class navigates to this POI.
        this.mPoi = poi;

        LatLng pos = new LatLng(poi.latitude, poi.longitude);

        // Clearing first keeps exactly one marker on the map.
        mGoogleMap.clear();
        Marker marker = mGoogleMap.addMarker(
                new MarkerOptions().position(pos)
                        .title(poi.description));
        // Read back in onInfoWindowClick to build the geo query.
        marker.setTag(poi);
        marker.showInfoWindow();

        showPoiInformationCommon(poi);


        // Animated, unlike the immediate move in loadMap, at the same zoom of 12.
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 12.0f));
    }

    private void loadMap() {
        LatLng position = null;

        // Entries are "code-latitude-longitude"; fall back to the first one
        for (String location : Constants.LOCATIONS_CODES) {
            // Each entry is split on '-': for an entry ABC-45.5-9.2, index 0 is the code compared
            // with the user's site, and indexes 1 and 2 become latitude and longitude.
            String[] coordinates = location.split("-");
            if (mUser.getCodSede().equals(coordinates[0])) {
                position = new LatLng(Double.valueOf(coordinates[1]), Double.valueOf(coordinates[2]));
                break;
            }
        }

        // When no site code matches, the first entry is used, so LOCATIONS_CODES must not be empty
        // or get(0) throws.
        if (position == null) {
            String[] coordinates = Constants.LOCATIONS_CODES.get(0).split("-");
            position = new LatLng(Double.valueOf(coordinates[1]), Double.valueOf(coordinates[2]));
        }
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 12.0f));
    }

}
