// Part of the Google Maps stand-in for the map renderer of Google Play services, which can't run
// here (it needs the device's Play services). It keeps what the app sets and draws nothing.
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A marker on the stand-in map. Removing it takes it out of the map's marker list.
 */
public final class Marker {

    private final String id;
    private final Collection<Marker> map;
    private volatile LatLng position;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;

    /**
     * Made by GoogleMap.addMarker, which hands in its own marker list.
     */
    public Marker(String id, MarkerOptions options, Collection<Marker> map) {
        this.id = id;
        this.map = map;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public void setIcon(BitmapDescriptor descriptor) {
        icon = descriptor;
    }

    public void remove() {
        map.remove(this);
    }

    /**
     * Stand-in only.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Stand-in only.
     */
    public float getAnchorU() {
        return anchorU;
    }

    /**
     * Stand-in only.
     */
    public float getAnchorV() {
        return anchorV;
    }
}
