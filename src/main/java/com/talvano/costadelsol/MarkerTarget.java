/*
 * Picasso target that tints a downloaded image with a fixed color and installs the result as the
 * icon of the given map marker.
 */
package com.talvano.costadelsol;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.talvano.costadelsol.utils.BitmapUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MarkerTarget implements Target {

    private final Marker mMarker;

    public MarkerTarget(Marker m) {
        mMarker = m;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        bitmap = BitmapUtils.colorizeBitmap(bitmap, Color.parseColor("#448aff"));
        mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    /**
     * A failed load and the placeholder stage both leave the marker's current icon untouched.
     */
    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

    /**
     * Equality and hash delegate to the marker, so two targets for the same marker compare equal.
     */
    @Override
    public int hashCode() {
        return mMarker.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MarkerTarget) {
            final MarkerTarget m = (MarkerTarget) o;
            return mMarker.equals(m.mMarker);
        }
        return false;
    }
}
