// Stand-in for the view of Google Maps' map: a plain background with each marker of its GoogleMap
// (its image, or a red pin, above its title) at the marker's place for the camera, and the open
// info window above its marker. A tap on the info window goes to the map's click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

final class MapView extends FrameLayout {

    private final GoogleMap mMap;
    private View mInfoWindow;
    private View mInfoWindowMarkerView;

    MapView(Context context, GoogleMap map) {
        super(context);
        mMap = map;
        setBackgroundColor(Color.rgb(232, 228, 216));
    }

    /**
     * Builds a view per marker, and the info window if one is open.
     */
    void update() {
        removeAllViews();
        mInfoWindow = null;
        mInfoWindowMarkerView = null;
        int pinSize = (int) (24 * getResources().getDisplayMetrics().density);
        for (Marker marker : mMap.getMarkers()) {
            TextView markerView = new TextView(getContext());
            markerView.setText(marker.getTitle());
            markerView.setGravity(Gravity.CENTER_HORIZONTAL);
            Drawable pin = marker.getIcon() != null ? marker.getIcon().loadDrawable(getContext()) : null;
            if (pin == null) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.RED);
                pin = circle;
            }
            pin.setBounds(0, 0, pin.getIntrinsicWidth() > 0 ? pin.getIntrinsicWidth() : pinSize,
                    pin.getIntrinsicHeight() > 0 ? pin.getIntrinsicHeight() : pinSize);
            markerView.setCompoundDrawables(null, pin, null, null);
            markerView.setTag(marker);
            addView(markerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            if (marker == mMap.getInfoWindowMarker()) {
                mInfoWindow = mMap.getInfoWindowView(marker);
                if (mInfoWindow == null) {
                    TextView plainWindow = new TextView(getContext());
                    plainWindow.setText(marker.getTitle());
                    plainWindow.setBackgroundColor(Color.WHITE);
                    mInfoWindow = plainWindow;
                }
                // Google Maps draws the window as a picture, so the app's own lookups by id never
                // reach its views.
                clearIds(mInfoWindow);
                mInfoWindow.setOnClickListener(v -> mMap.onInfoWindowClick(marker));
                mInfoWindowMarkerView = markerView;
            }
        }
        if (mInfoWindow != null)
            addView(mInfoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        requestLayout();
        invalidate();
    }

    private static void clearIds(View view) {
        view.setId(NO_ID);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                clearIds(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Puts each marker view with the bottom middle of its image on the marker's point.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getTag() instanceof Marker))
                continue;
            TextView markerView = (TextView) child;
            PointF point = mMap.toScreenLocation(((Marker) child.getTag()).getPosition());
            float pinHeight = markerView.getCompoundDrawables()[1].getBounds().height();
            markerView.setTranslationX(point.x - markerView.getWidth() / 2f);
            markerView.setTranslationY(point.y - markerView.getPaddingTop() - pinHeight);
            if (markerView == mInfoWindowMarkerView) {
                mInfoWindow.setTranslationX(point.x - mInfoWindow.getWidth() / 2f);
                mInfoWindow.setTranslationY(point.y - pinHeight - mInfoWindow.getHeight());
            }
        }
    }
}
