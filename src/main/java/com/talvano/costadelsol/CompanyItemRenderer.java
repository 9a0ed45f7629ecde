/*
 * Draws company markers for the clustering map. It tints a marker drawable with the color of the
 * company's industry, choosing the ad drawable when the company has an active advertisement.
 * Tinted bitmaps are cached per color, so each color is decoded and colorized once per renderer.
 * Clustering is switched off while any festival is checked in Settings.
 */
package com.talvano.costadelsol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.utils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

public class CompanyItemRenderer extends DefaultClusterRenderer<CompanyItem> {

    /**
     * Industry categories keyed by id and looked up with company.industry. A missing entry falls
     * back to a fixed color.
     */
    private final Map<Integer, Category> industries;
    /**
     * Kept apart from the ad cache because the same color string yields a different bitmap for the
     * plain drawable and the ad drawable.
     */
    private final Map<String, Bitmap> markerBitmaps;
    private final Map<String, Bitmap> adMarkerBitmaps;
    private final Context context;
    private final Settings settings;

    public CompanyItemRenderer(Context context, GoogleMap map, ClusterManager<CompanyItem> clusterManager, Map<Integer, Category> industries, Settings settings) {
        super(context, map, clusterManager);
        this.industries = industries;
        this.markerBitmaps = new HashMap<>();
        this.adMarkerBitmaps = new HashMap<>();
        this.context = context;
        this.settings = settings;
    }

    @Override
    protected void onBeforeClusterItemRendered(CompanyItem item, MarkerOptions markerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions);

        Company company = item.getCompany();
        Category category = industries.get(company.industry);
        Bitmap markerBitmap;
        if (company.hasActiveAdvertisement()) {
            // Color strings must be ones Color.parseColor accepts, since it throws on anything
            // else.
            String color = category == null ? "#ffc0cb" : category.markerColorAd;

            if (adMarkerBitmaps.containsKey(color)) {
                markerBitmap = adMarkerBitmaps.get(color);
            } else {
                markerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_marker_ad);
                markerBitmap = BitmapUtils.colorizeBitmap(markerBitmap, Color.parseColor(color));
                adMarkerBitmaps.put(color, markerBitmap);
            }
        } else {
            String color = category == null ? "#ffc0cb" : category.getMarkerColor();

            if (markerBitmaps.containsKey(color)) {
                markerBitmap = markerBitmaps.get(color);
            } else {
                markerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_marker);
                markerBitmap = BitmapUtils.colorizeBitmap(markerBitmap, Color.parseColor(color));
                markerBitmaps.put(color, markerBitmap);
            }
        }

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
        // Anchors the bottom centre of the icon on the company position, so the marker's tip
        // points at the spot.
        markerOptions.anchor(0.5f, 1);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<CompanyItem> cluster) {
        if (settings.anyFestivalChecked()) {
            return false;
        }

        // Otherwise a group of two or more nearby companies is drawn as a cluster, and a single
        // company stays a plain marker.
        return cluster.getSize() > 1;
    }
}
