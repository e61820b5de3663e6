/*
 * Map info window adapter that inflates info_window_custom_view for a marker and fills it from the
 * Poi stored as the marker's tag, using the shared binder in TWRInfoWindowAdapterBase.
 */
package re.touchwa.icatt.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.bhuman.icatt.R;

import re.touchwa.icatt.models.Poi;

public class TWRInfoWindowAdapter extends TWRInfoWindowAdapterBase implements GoogleMap.InfoWindowAdapter {
    private View mMarkerView=null;
    private LayoutInflater mInflater;
    
    public TWRInfoWindowAdapter(Context c) {
        mInflater = (LayoutInflater)c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here, while getInfoWindow returns a view, lets the custom view replace
        // the whole default window.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        mMarkerView=mInflater
                .inflate(R.layout.info_window_custom_view, null);
        bindView(marker, mMarkerView);
        return mMarkerView;
    }

    private void bindView(Marker marker, View view) {
        // The tag must be a Poi; any other type throws ClassCastException.
        Poi poi=(Poi)marker.getTag();
        binder(poi,view);
    }

}
