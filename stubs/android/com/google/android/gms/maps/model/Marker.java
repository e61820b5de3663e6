// Stand-in for Google Maps' Marker: a marker on a GoogleMap, with a tag the app attaches and an
// info window it can open.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {

    private final MarkerOptions mOptions;
    private final Consumer<Marker> mInfoWindowOpener;
    private Object mTag;

    /**
     * Made by GoogleMap.addMarker, which opens the info window when asked.
     */
    public Marker(MarkerOptions options, Consumer<Marker> infoWindowOpener) {
        mOptions = options;
        mInfoWindowOpener = infoWindowOpener;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    /**
     * @return the image, or null for the default pin
     */
    public BitmapDescriptor getIcon() {
        return mOptions.getIcon();
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * Opens this marker's info window, closing any other.
     */
    public void showInfoWindow() {
        mInfoWindowOpener.accept(this);
    }
}
