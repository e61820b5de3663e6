package re.touchwa.icatt.accommodation.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.bhuman.icatt.R;

/**
 * Fragment delegato alla visualizzazione di maggiori dettagli di una condivisione
 * la posizione viene indicata attraverro una Google Maps
 */
public class AccommodationDetailFragment extends AccommodationDetailFragmentBase implements OnMapReadyCallback{

    /**
     * Fallback position shown when the accommodation has no usable coordinates.
     */
    private static final LatLng MARKER = new LatLng(45.4621325,9.1771785);
    private GoogleMap map;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.accommodationMap);
        // onMapReady is called later with the map. addMarkers reads map, so it runs only from
        // there. The layout must contain R.id.accommodationMap or this line throws.
        mapFragment.getMapAsync(this);
    }

    /**
     * Utlizza i dati dell'Accommodation per definire la posizione del marker
     * se i campi latitude e longitude non esstono, in alternative si usa un indizizzo fittizio
     */
    private void addMarkers(){
        // A zero in either coordinate counts as missing. The fallback MARKER then gets the default
        // icon; the camera uses zoom 9 in both branches.
        if( mAccommodation.latitude == 0 || mAccommodation.longitude == 0 ){
            map.addMarker( new MarkerOptions().position( MARKER ) .title( mAccommodation.indirizzo ) );
            map.moveCamera(CameraUpdateFactory.newLatLngZoom( MARKER, 9));
        }
        else{
            map.addMarker( new MarkerOptions().position( new LatLng( mAccommodation.latitude, mAccommodation.longitude ))
                    .icon( BitmapDescriptorFactory.fromResource( mAccommodation.getImageResourse() ) )
                    .title(mAccommodation.indirizzo ));

            map.moveCamera(CameraUpdateFactory.newLatLngZoom( new LatLng( mAccommodation.latitude, mAccommodation.longitude ), 9));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        addMarkers();
    }
}
