// Part of the Google Maps stand-in for the map renderer of Google Play services, which can't run
// here (it needs the device's Play services). It keeps what the app sets and draws nothing.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
