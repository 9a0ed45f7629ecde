/*
 * Renders every festival as its own marker and never as a cluster. It uses the item's own bitmap
 * when one is present and the shared marker drawable otherwise.
 */
package com.talvano.costadelsol;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class FestivalItemRenderer extends DefaultClusterRenderer<FestivalItem> {

    private final Context context;

    public FestivalItemRenderer(Context context, GoogleMap map, ClusterManager<FestivalItem> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
    }

    @Override
    protected void onBeforeClusterItemRendered(FestivalItem item, MarkerOptions markerOptions) {
        // The super call fills in default options first; the icon set below then overrides them.
        super.onBeforeClusterItemRendered(item, markerOptions);

        if (item.getBitmap() != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(item.getBitmap()));
        }
        else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
        }
    }

    /**
     * Always false, so even overlapping festivals stay separate markers at every zoom level.
     */
    @Override
    protected boolean shouldRenderAsCluster(Cluster<FestivalItem> cluster) {
        return false;
    }
}
