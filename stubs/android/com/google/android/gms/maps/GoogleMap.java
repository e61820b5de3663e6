// Stand-in for Google Maps' GoogleMap: keeps the markers, info-window adapter and listener, camera
// and padding it is given, and has its view (a flat, tile-less plan) show them.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.PointF;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    private static final float MAX_ZOOM = 21f;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private final int[] mPadding = new int[4];
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private Marker mInfoWindowMarker;
    private MapView mView;

    GoogleMap() {
    }

    void setView(MapView view) {
        mView = view;
        update();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * The plan has no buildings to show.
     */
    public void setBuildingsEnabled(boolean enabled) {
    }

    /**
     * There is no location here to show.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * The camera centres on the area inside the padding, in pixels.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
        relayout();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::showInfoWindow);
        mMarkers.add(marker);
        update();
        return marker;
    }

    /**
     * Removes every marker and the open info window.
     */
    public void clear() {
        mMarkers.clear();
        mInfoWindowMarker = null;
        update();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            mCameraPosition = new CameraPosition(update.target, update.zoom);
        } else {
            LatLng southwest = update.bounds.southwest, northeast = update.bounds.northeast;
            double width = Math.max(1, getWidth() - mPadding[0] - mPadding[2] - 2 * update.padding) / getWorldSize(0);
            double height = Math.max(1, getHeight() - mPadding[1] - mPadding[3] - 2 * update.padding) / getWorldSize(0);
            double spanX = toWorldX(northeast.longitude) - toWorldX(southwest.longitude);
            double spanY = toWorldY(southwest.latitude) - toWorldY(northeast.latitude);
            double zoom = Math.log(Math.min(width / spanX, height / spanY)) / Math.log(2);
            mCameraPosition = new CameraPosition(
                    new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2),
                    (float) Math.max(0, Math.min(MAX_ZOOM, zoom)));
        }
        relayout();
    }

    /**
     * Moves at once; there is no animation.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /**
     * Stand-in only: the markers added since the last clear(), so tests can read them.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    Marker getInfoWindowMarker() {
        return mInfoWindowMarker;
    }

    /**
     * The adapter's window, else its contents, else null for the view's plain window.
     */
    View getInfoWindowView(Marker marker) {
        if (mInfoWindowAdapter == null)
            return null;
        View window = mInfoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : mInfoWindowAdapter.getInfoContents(marker);
    }

    void onInfoWindowClick(Marker marker) {
        if (mOnInfoWindowClickListener != null)
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
    }

    /**
     * Where the point is in the view, in pixels, with the camera target at the middle of the
     * padded area (web Mercator projection).
     */
    PointF toScreenLocation(LatLng point) {
        double worldSize = getWorldSize(mCameraPosition.zoom);
        float centerX = mPadding[0] + (getWidth() - mPadding[0] - mPadding[2]) / 2f;
        float centerY = mPadding[1] + (getHeight() - mPadding[1] - mPadding[3]) / 2f;
        return new PointF(
                (float) (centerX + (toWorldX(point.longitude) - toWorldX(mCameraPosition.target.longitude)) * worldSize),
                (float) (centerY + (toWorldY(point.latitude) - toWorldY(mCameraPosition.target.latitude)) * worldSize));
    }

    private void showInfoWindow(Marker marker) {
        mInfoWindowMarker = marker;
        update();
    }

    private void update() {
        if (mView != null)
            mView.update();
    }

    /**
     * Camera and padding only move the views already there.
     */
    private void relayout() {
        if (mView != null)
            mView.requestLayout();
    }

    /**
     * Before its view is laid out the map takes the size of the screen.
     */
    private int getWidth() {
        return mView != null && mView.getWidth() > 0 ? mView.getWidth() : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getHeight() {
        return mView != null && mView.getHeight() > 0 ? mView.getHeight() : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Width of the whole world at the zoom, in pixels: 256 dp at zoom 0, doubling at each level.
     */
    private static double getWorldSize(float zoom) {
        return 256 * Resources.getSystem().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double toWorldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double toWorldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
