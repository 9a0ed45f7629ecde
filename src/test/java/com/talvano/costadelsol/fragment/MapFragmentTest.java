/*
 * Robolectric tests of the map screen. Each test starts a local API stub server and marks the
 * first run as done in English. It then builds MainActivity and waits until the data provider has
 * loaded company 8 and festival 2. The tests drive the map fragment through the shared Otto bus,
 * the Settings store and the map's own camera and marker taps. They then check the markers,
 * camera, festival banner and started activities. Markers are compared only by position, so the
 * helpers turn company and festival ids into LatLng sets through the data provider.
 */
package com.talvano.costadelsol.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileProvider;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.talvano.costadelsol.CompanyItem;
import com.talvano.costadelsol.DataProvider;
import com.talvano.costadelsol.OfflineTileProvider;
import com.talvano.costadelsol.OsmTileProvider;
import com.talvano.costadelsol.R;
import com.talvano.costadelsol.Settings;
import com.talvano.costadelsol.activity.CompanyActivity;
import com.talvano.costadelsol.activity.FestivalActivity;
import com.talvano.costadelsol.activity.MainActivity;
import com.talvano.costadelsol.apistub.ApiStubServer;
import com.talvano.costadelsol.event.CacheUpdatedEvent;
import com.talvano.costadelsol.event.CityCheckedEvent;
import com.talvano.costadelsol.event.FestivalCheckedEvent;
import com.talvano.costadelsol.event.FestivalsFetchedEvent;
import com.talvano.costadelsol.event.IndustryCheckedEvent;
import com.talvano.costadelsol.event.TagCheckedEvent;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Festival;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static com.talvano.costadelsol.TestSupport.app;
import static com.talvano.costadelsol.TestSupport.afterFirstRun;
import static com.talvano.costadelsol.TestSupport.idleFor;
import static com.talvano.costadelsol.TestSupport.idleUntil;
import static com.talvano.costadelsol.TestSupport.startApi;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    /** The stand-in's companies under the default filters: 5 and 6 have no tags, 6 is in hidden Nightlife. */
    private static final int[] DEFAULT = {1, 2, 3, 4, 7, 8};

    /**
     * Started afresh in each setup and stopped after each test, so no test reuses another's
     * server.
     */
    private ApiStubServer api;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Taken once from the fragment, so every test reads and drives the map the fragment draws on.
     */
    private GoogleMap map;
    private DataProvider data;
    private Settings settings;
    /**
     * The application-wide bus that the tests post their filter, festival and cache events on.
     */
    private Bus bus;

    @Before
    public void startMainActivity() throws Exception {
        api = startApi();
        settings = afterFirstRun("en");
        // setup() takes the activity through create, start and resume, so the fragment already has
        // its map when it is looked up below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        map = ((MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content)).getMap();
        data = app().getDataProvider();
        bus = app().getBus();
        // Company 8 and festival 2 are the highest ids the tests look up, so after this wait every
        // lookup below finds its item.
        idleUntil(() -> data.getCompanyById(8) != null && data.getFestivalById(2) != null);
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Waits until the map holds exactly the markers of these companies and festivals. */
    private void awaitMarkers(int[] companyIds, int... festivalIds) {
        Set<LatLng> expected = new HashSet<>();
        for (int id : companyIds) {
            expected.add(data.getCompanyById(id).latLng());
        }
        for (int id : festivalIds) {
            expected.add(data.getFestivalById(id).latLng());
        }
        // The size check is needed because the set drops duplicates: an extra marker at an
        // expected position would still give equal sets. For DEFAULT plus festivals 1 and 2 with
        // distinct positions, the map must hold exactly 8 markers.
        idleUntil(() -> map.getMarkers().size() == expected.size() && expected.equals(positions()));
    }

    private Set<LatLng> positions() {
        Set<LatLng> result = new HashSet<>();
        for (Marker marker : map.getMarkers()) {
            result.add(marker.getPosition());
        }
        return result;
    }

    /**
     * Returns the first marker at exactly this position and fails the test at once when there is
     * none.
     */
    private Marker markerAt(LatLng latLng) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().equals(latLng)) return marker;
        }
        throw new AssertionError("no marker at " + latLng);
    }

    private Intent nextStarted(Class<?> activity) {
        // getNextStartedActivity removes the intent it returns, so each call checks the activity
        // started after the one checked before.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void mapShowsTheFilteredCompaniesAndTheFestivals() {
        awaitMarkers(DEFAULT, 1, 2);

        // The screen opens on this fixed point at zoom 16, not on the loaded companies. Map type
        // NONE leaves the drawing of the map to the tile overlays alone.
        assertEquals(CameraPosition.fromLatLngZoom(new LatLng(36.548691, -4.618877), 16f), map.getCameraPosition());
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.getMapType());
    }

    @Test
    public void tilesComeFromOsmAndTheBundledAssets() throws Exception {
        // Overlay 0 is the online source, and its URL gives zoom, x and y in that order.
        TileProvider osm = map.getTileOverlays().get(0).getTileProvider();
        assertEquals("https://tile.openstreetmap.org/16/31927/25611.png",
                ((OsmTileProvider) osm).getTileUrl(31927, 25611, 16).toString());

        TileProvider offline = map.getTileOverlays().get(1).getTileProvider();
        // The buffer holds 16384 bytes, and copyOf trims it to the bytes read, so the offline tile
        // must match the bundled file byte for byte.
        byte[] png = new byte[1 << 14];
        int length = main.getAssets().open("map/16/31927/25611.png").read(png);
        assertArrayEquals(java.util.Arrays.copyOf(png, length), offline.getTile(31927, 25611, 16).data);
        // The tile one step east has no bundled file, so the offline provider answers NO_TILE
        // instead of data.
        assertSame(TileProvider.NO_TILE, ((OfflineTileProvider) offline).getTile(31928, 25611, 16));
    }

    @Test
    public void festivalIconsLoadThroughPicassoOrFallBackToThePlainMarker() {
        awaitMarkers(DEFAULT, 1, 2);

        // Gson reads this lenient JSON with unquoted names and single quotes. The icon load fails
        // here, so the marker must keep the plain ic_marker resource.
        Festival broken = new Gson().fromJson("{id:3,lonlat:[36.55,-4.63],map_icon:'file:///android_asset/none.png'}", Festival.class);
        bus.post(new FestivalsFetchedEvent(Collections.singletonList(broken)));
        // 9 markers means the eight from setup plus this one, so a fetched list adds to the
        // festivals already shown rather than replacing them.
        idleUntil(() -> map.getMarkers().size() == 9);
        assertEquals(R.drawable.ic_marker, markerAt(broken.latLng()).getIcon().getResourceId());

        Festival tile = new Gson().fromJson("{id:4,lonlat:[36.55,-4.6],map_icon:'file:///android_asset/map/16/31927/25611.png'}", Festival.class);
        bus.post(new FestivalsFetchedEvent(Collections.singletonList(tile)));
        idleUntil(() -> map.getMarkers().size() == 10);
        // This icon loads, so its marker carries a bitmap 150 pixels wide instead of a resource
        // id.
        assertEquals(150, markerAt(tile.latLng()).getIcon().getBitmap().getWidth());
    }

    @Test
    public void filterEventsAddAndRemoveMarkersAndACacheUpdateReloads() {
        awaitMarkers(DEFAULT, 1, 2);

        // Only the event is posted and Settings stay unchanged, so the markers follow the event
        // itself. Unchecking city 1 leaves companies 7 and 8, and both festivals stay.
        bus.post(new CityCheckedEvent(data.getCityById(1), false));
        awaitMarkers(new int[]{7, 8}, 1, 2);
        bus.post(new CityCheckedEvent(data.getCityById(1), true));
        awaitMarkers(DEFAULT, 1, 2);

        // Industry 3 holds companies 4 and 7, and tag 12 below holds only company 8. Each recheck
        // brings back DEFAULT.
        bus.post(new IndustryCheckedEvent(data.getCategoryById(3), false));
        awaitMarkers(new int[]{1, 2, 3, 8}, 1, 2);
        bus.post(new IndustryCheckedEvent(data.getCategoryById(3), true));
        awaitMarkers(DEFAULT, 1, 2);

        bus.post(new TagCheckedEvent(data.getCategoryById(12), false));
        awaitMarkers(new int[]{1, 2, 3, 4, 7}, 1, 2);
        bus.post(new TagCheckedEvent(data.getCategoryById(12), true));
        awaitMarkers(DEFAULT, 1, 2);

        // a choice the map was not told about applies when the cache update reloads the companies
        settings.setCityChecked(data.getCityById(2), false);
        // Company 7 is in city 2 and disappears only at this reload, when the companies are
        // filtered again.
        bus.post(new CacheUpdatedEvent());
        awaitMarkers(new int[]{1, 2, 3, 4, 8}, 1, 2);
    }

    @Test
    public void checkingAFestivalLeavesItsCompaniesUnclusteredAndUncheckingRestores() {
        awaitMarkers(DEFAULT, 1, 2);
        Festival fair = data.getFestivalById(1);

        // The stored choice is set before the event is posted. With the fair checked, only its
        // companies 1, 2 and 3 and the fair itself stay on the map.
        settings.setFestivalChecked(fair, true);
        bus.post(new FestivalCheckedEvent(fair, true));
        awaitMarkers(new int[]{1, 2, 3}, 1);
        assertEquals(View.VISIBLE, main.festivalBanner.getVisibility());
        assertEquals("Fuengirola Fair", main.festivalHeader.getText().toString());
        // The camera centres on the fair at zoom 16.9.
        assertEquals(CameraPosition.fromLatLngZoom(fair.latLng(), 16.9f), map.getCameraPosition());

        map.moveCamera(CameraUpdateFactory.zoomTo(10f));
        // Zoom 10 clusters the default companies, as the tap test shows. While a festival is
        // checked, waiting 1.5 s still finds the three companies as separate markers.
        idleFor(1500);
        awaitMarkers(new int[]{1, 2, 3}, 1);

        // Back at zoom 16, where the first test sees each default company as its own marker,
        // before unchecking.
        map.moveCamera(CameraUpdateFactory.zoomTo(16f));
        settings.setFestivalChecked(fair, false);
        bus.post(new FestivalCheckedEvent(fair, false));
        awaitMarkers(DEFAULT, 1, 2);
        assertEquals(View.GONE, main.festivalBanner.getVisibility());
    }

    @Test
    public void aFestivalCheckedBeforeTheListsHaveLoadedShowsItsBanner() {
        // A second main screen, its map still waiting for its lists.
        MainActivity early = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fair comes from the setup screen's loaded data, while the second screen's map is
        // still waiting.
        Festival fair = data.getFestivalById(1);
        settings.setFestivalChecked(fair, true);
        bus.post(new FestivalCheckedEvent(fair, true));
        // Checked without idling the looper, so the banner must change inside the bus post itself.
        assertEquals(View.VISIBLE, early.festivalBanner.getVisibility());
        settings.setFestivalChecked(fair, false);
        bus.post(new FestivalCheckedEvent(fair, false));
        assertEquals(View.GONE, early.festivalBanner.getVisibility());
    }

    @Test
    public void tapsOpenCompaniesAndFestivalsAndZoomIntoOrListClusters() {
        awaitMarkers(DEFAULT, 1, 2);

        map.clickMarker(markerAt(data.getCompanyById(1).latLng()));
        assertEquals(1, ((Company) nextStarted(CompanyActivity.class).getSerializableExtra("company")).id);
        map.clickMarker(markerAt(data.getFestivalById(1).latLng()));
        assertEquals(1, ((Festival) nextStarted(FestivalActivity.class).getSerializableExtra("festival")).id);

        // zoomed out, the companies form one cluster beside the two festivals
        map.moveCamera(CameraUpdateFactory.zoomTo(10f));
        // At zoom 10 the six companies merge into one marker, which with the two festivals leaves
        // three.
        idleUntil(() -> map.getMarkers().size() == 3);
        Marker cluster = null;
        for (Marker marker : map.getMarkers()) {
            // Keeps the last marker whose icon is a bitmap, taken here as the cluster.
            if (marker.getIcon().getBitmap() != null) cluster = marker;
        }
        map.clickMarker(cluster);
        // A cluster tap at zoom 10 zooms in by 1.25 around the cluster's position, to 11.25.
        assertEquals(CameraPosition.fromLatLngZoom(cluster.getPosition(), 11.25f), map.getCameraPosition());

        // at zoom 16 the same cluster lists its companies, and a pick opens one
        map.moveCamera(CameraUpdateFactory.zoomTo(16f));
        // The same marker object is tapped at zoom 16 without idling. At that zoom a cluster tap
        // opens a dialog listing its companies instead of zooming.
        map.clickMarker(cluster);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Six rows, one for each DEFAULT company.
        assertEquals(6, list.getAdapter().getCount());
        Company first = ((CompanyItem) list.getAdapter().getItem(0)).getCompany();
        // Each row's view is a TextView showing the company's name.
        assertEquals(first.name, ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // Picking row 0 must start CompanyActivity for that row's company.
        list.performItemClick(null, 0, 0);
        assertEquals(first.id, ((Company) nextStarted(CompanyActivity.class).getSerializableExtra("company")).id);
    }

    @Test
    public void cameraFliesToAShownPositionOnceAndIsCappedOffline() {
        LatLng shown = data.getCompanyById(8).latLng();
        // A stored position asks the map to fly there on the next resume.
        settings.setShownLatLng(shown);
        controller.pause().resume();
        // The flight ends at zoom 16.9 and clears the stored position, so it happens only once.
        assertEquals(CameraPosition.fromLatLngZoom(shown, 16.9f), map.getCameraPosition());
        assertNull(settings.getShownLatLng());

        map.moveCamera(CameraUpdateFactory.zoomTo(17f));
        controller.pause().resume();
        // With nothing stored, the second resume keeps the zoom 17 the test set.
        assertEquals(CameraPosition.fromLatLngZoom(shown, 17f), map.getCameraPosition());

        // With no active network the app is offline. A zoom to 18 is then pulled back to exactly
        // 16.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        map.moveCamera(CameraUpdateFactory.zoomTo(18f));
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
    }
}
