// Part of the Google Maps stand-in for the map renderer of Google Play services, which can't run
// here (it needs the device's Play services). It keeps what the app sets and draws nothing.
package com.google.android.gms.maps.model;

public final class TileOverlay {

    private final TileProvider tileProvider;

    public TileOverlay(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
    }

    /**
     * Stand-in only: the provider the overlay draws from, so a caller can ask it for tiles.
     */
    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
