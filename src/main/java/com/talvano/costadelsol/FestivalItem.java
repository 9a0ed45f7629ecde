/*
 * Wraps a Festival as an item for map clustering, together with an optional prebuilt marker
 * bitmap. Its position is read from the festival's two-element position list, latitude first.
 */
package com.talvano.costadelsol;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.talvano.costadelsol.model.Festival;

public class FestivalItem implements ClusterItem {

    private final Festival festival;
    /**
     * May be null; FestivalItemRenderer then falls back to the default marker drawable.
     */
    private Bitmap icon;

    public FestivalItem(Festival festival, Bitmap icon) {
        this.festival = festival;
        this.icon = icon;
    }

    public Festival getFestival() {
        return festival;
    }

    public Bitmap getBitmap() { return icon; }

    @Override
    public LatLng getPosition() {
        return new LatLng(festival.position.get(0), festival.position.get(1));
    }

    /**
     * Equality and hashCode both rest on the festival id alone, so two items for one festival
     * count as one item to the cluster manager.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FestivalItem)) return false;

        FestivalItem that = (FestivalItem) o;

        return festival.id == that.getFestival().id;

    }

    @Override
    public int hashCode() {
        return festival.id;
    }
}
