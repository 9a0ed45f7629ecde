/*
 * Checks the company marker renderer and MarkerTarget under Robolectric. Companies are built from
 * JSON with Gson, and each expected icon is the marker drawable tinted through BitmapUtils and
 * compared pixel by pixel with the icon that onBeforeClusterItemRendered put into MarkerOptions.
 * The first test also toggles a festival in the shared app Settings, which is what the renderer
 * consults for clustering.
 */
package com.talvano.costadelsol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.squareup.picasso.Picasso;
import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Festival;
import com.talvano.costadelsol.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.talvano.costadelsol.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CompanyItemRendererTest {

    private final GoogleMap map = new GoogleMap();

    /**
     * Gson parses the lenient JSON used here, with unquoted keys and single quotes.
     */
    private static CompanyItem item(String json) {
        return new CompanyItem(new Gson().fromJson(json, Company.class));
    }

    private static Bitmap tinted(int drawable, String colour) {
        return BitmapUtils.colorizeBitmap(BitmapFactory.decodeResource(app().getResources(), drawable), Color.parseColor(colour));
    }

    /**
     * Reads the icon that the renderer wrote into fresh options, with no marker on the map.
     */
    private static Bitmap icon(CompanyItemRenderer renderer, CompanyItem item) {
        MarkerOptions options = new MarkerOptions();
        renderer.onBeforeClusterItemRendered(item, options);
        return options.getIcon().getBitmap();
    }

    @Test
    public void companyMarkersTakeTheirIndustryColourAndClusterOnlyWithoutAFestival() {
        Category restaurants = new Gson().fromJson(
                "{id:1,marker_color:'#cc3333',marker_color_advertisement:'#ff6666'}", Category.class);
        CompanyItemRenderer renderer = new CompanyItemRenderer(app(), map, new ClusterManager<>(app(), map),
                Collections.singletonMap(1, restaurants), app().getSettings());

        // One active advertisement among two is enough for the ad marker in the industry's
        // advertisement colour.
        CompanyItem withAd = item("{id:1,industry_id:1,advertisements:[{active:false},{active:true}]}");
        // With only inactive advertisements the plain marker gets the industry's normal colour.
        CompanyItem plain = item("{id:2,industry_id:1,advertisements:[{active:false}]}");
        assertTrue(tinted(R.drawable.ic_marker_ad, "#ff6666").sameAs(icon(renderer, withAd)));
        assertTrue(tinted(R.drawable.ic_marker, "#cc3333").sameAs(icon(renderer, plain)));
        // Industry 9 is not in the renderer's map, so the marker falls back to #ffc0cb.
        assertTrue(tinted(R.drawable.ic_marker, "#ffc0cb").sameAs(icon(renderer, item("{id:3,industry_id:9}"))));

        // A single item is not drawn as a cluster, two are, and checking any festival turns
        // clustering off for the same two.
        StaticCluster<CompanyItem> cluster = new StaticCluster<>(new LatLng(0, 0));
        cluster.add(withAd);
        assertFalse(renderer.shouldRenderAsCluster(cluster));
        cluster.add(plain);
        assertTrue(renderer.shouldRenderAsCluster(cluster));
        app().getSettings().setFestivalChecked(new Festival(), true);
        assertFalse(renderer.shouldRenderAsCluster(cluster));
    }

    @Test
    public void markerTargetTintsTheLoadedImageOntoItsMarkerAndIsEqualPerMarker() {
        Marker marker = map.addMarker(new MarkerOptions());
        MarkerTarget target = new MarkerTarget(marker);
        // Two targets wrapping the same marker are equal and hash alike, while a target on another
        // marker is not equal.
        assertEquals(new MarkerTarget(marker), target);
        assertEquals(new MarkerTarget(marker).hashCode(), target.hashCode());
        assertNotEquals(new MarkerTarget(map.addMarker(new MarkerOptions())), target);

        Bitmap grey = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.parseColor("#9d9d9d"));
        // A grey #9d9d9d image loaded into the target ends up on the marker as #448aff.
        target.onBitmapLoaded(grey, Picasso.LoadedFrom.NETWORK);
        assertEquals(Color.parseColor("#448aff"), marker.getIcon().getBitmap().getPixel(0, 0));
    }
}
