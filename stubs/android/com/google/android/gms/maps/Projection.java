// Part of the Google Maps stand-in for the map renderer of Google Play services, which can't run
// here (it needs the device's Play services). It keeps what the app sets and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * The camera at the time the map was asked, seen through a fixed view of VIEW_WIDTH x VIEW_HEIGHT
 * pixels in Web Mercator, where the whole world is 256 * 2^zoom pixels wide.
 */
public class Projection {

    public static final int VIEW_WIDTH = 1080;
    public static final int VIEW_HEIGHT = 1920;

    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public VisibleRegion getVisibleRegion() {
        final double worldSize = 256 * Math.pow(2, camera.zoom);
        final double x = (camera.target.longitude + 180) / 360 * worldSize;
        final double sinLat = Math.sin(Math.toRadians(camera.target.latitude));
        final double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;

        double west = (x - VIEW_WIDTH / 2.0) / worldSize * 360 - 180;
        double east = (x + VIEW_WIDTH / 2.0) / worldSize * 360 - 180;
        if (east - west >= 360) {
            west = -180;
            east = 180;
        } else {
            west = wrapLongitude(west);
            east = wrapLongitude(east);
        }
        return new VisibleRegion(new LatLngBounds(
                new LatLng(latitude(y + VIEW_HEIGHT / 2.0, worldSize), west),
                new LatLng(latitude(y - VIEW_HEIGHT / 2.0, worldSize), east)));
    }

    private static double latitude(double y, double worldSize) {
        final double clamped = Math.max(0, Math.min(worldSize, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * clamped / worldSize))));
    }

    private static double wrapLongitude(double longitude) {
        return ((longitude + 180) % 360 + 360) % 360 - 180;
    }
}
