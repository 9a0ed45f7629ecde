// Part of the Google Maps stand-in for the map renderer of Google Play services, which can't run
// here (it needs the device's Play services). It keeps what the app sets and draws nothing.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * An icon: either a bitmap or a drawable resource id (0 when it is a bitmap).
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * Stand-in only.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Stand-in only.
     */
    public int getResourceId() {
        return resourceId;
    }
}
