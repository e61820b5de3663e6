// Stand-in for Google Maps' UiSettings: the map's own controls. The stand-in map draws no toolbar,
// so there is nothing to switch.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
