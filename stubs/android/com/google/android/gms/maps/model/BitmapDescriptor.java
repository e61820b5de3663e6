// Stand-in for Google Maps' BitmapDescriptor: the image of a marker, here a drawable resource.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    /**
     * Loads the image; used by the map's view to draw the marker.
     */
    public Drawable loadDrawable(Context context) {
        return ContextCompat.getDrawable(context, mResourceId);
    }
}
