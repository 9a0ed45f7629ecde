/*
 * Robolectric tests that drive MainActivity through its drawer, options menu, connectivity
 * broadcasts and GPS updates while an ApiStubServer answers its requests. startMain gives each
 * test a freshly set-up activity and registers the test on the app bus first. The connectivity,
 * location, cache and company events posted on the bus then collect in posted, in posting order.
 * Assertions read the newest event of a type through last, and idleUntil holds a test until an
 * awaited screen, dialog or event is there.
 */
package com.talvano.costadelsol.activity;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.squareup.otto.Subscribe;
import com.talvano.costadelsol.R;
import com.talvano.costadelsol.apistub.ApiStubServer;
import com.talvano.costadelsol.dialog.CityFilterDialogFragment;
import com.talvano.costadelsol.dialog.FestivalFilterDialogFragment;
import com.talvano.costadelsol.dialog.IndustryFilterDialogFragment;
import com.talvano.costadelsol.dialog.SpecialFilterDialogFragment;
import com.talvano.costadelsol.dialog.TagFilterDialogFragment;
import com.talvano.costadelsol.event.CacheUpdatedEvent;
import com.talvano.costadelsol.event.CompaniesFetchedEvent;
import com.talvano.costadelsol.event.ConnectivityChangeEvent;
import com.talvano.costadelsol.event.LocationEvent;
import com.talvano.costadelsol.fragment.CompanyListFragment;
import com.talvano.costadelsol.fragment.EventsFragment;
import com.talvano.costadelsol.fragment.FestivalListFragment;
import com.talvano.costadelsol.fragment.InfoFragment;
import com.talvano.costadelsol.fragment.MapFragment;
import com.talvano.costadelsol.fragment.SpecialListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.talvano.costadelsol.TestSupport.app;
import static com.talvano.costadelsol.TestSupport.afterFirstRun;
import static com.talvano.costadelsol.TestSupport.idleUntil;
import static com.talvano.costadelsol.TestSupport.startApi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ApiStubServer api;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Filled by the four subscriber methods in posting order; steps clear it first so that later
     * lookups see only that step's events.
     */
    private final List<Object> posted = new ArrayList<>();

    @Before
    public void startMain() throws Exception {
        api = startApi();
        // The language passed here is the one appliesTheStoredLanguage expects the activity to
        // have applied.
        afterFirstRun("es");
        // The activity is set up with fine-location permission already held;
        // listensForGpsFixesWhileResumed expects exactly one GPS listener right after setup.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Registered before the activity is built so that events posted during setup, such as the
        // first CompaniesFetchedEvent, are recorded too.
        app().getBus().register(this);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void stopApiStandIn() {
        api.stop();
    }

    @Subscribe public void on(ConnectivityChangeEvent e) { posted.add(e); }
    @Subscribe public void on(LocationEvent e) { posted.add(e); }
    @Subscribe public void on(CacheUpdatedEvent e) { posted.add(e); }
    @Subscribe public void on(CompaniesFetchedEvent e) { posted.add(e); }

    /**
     * Scans from the newest entry backwards, so it returns the most recent event of the type, or
     * null when none arrived since the last clear.
     */
    private <T> T last(Class<T> type) {
        for (int i = posted.size() - 1; i >= 0; i--) {
            if (type.isInstance(posted.get(i))) return type.cast(posted.get(i));
        }
        return null;
    }

    /**
     * The fragment now shown in the main content container, or null if that container holds none.
     */
    private Object screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void drawerSwitchesScreens() {
        // Indexed by drawer position; position 5 holds null and is left out of the loop, because
        // screens[5].isInstance would throw. The loop ends on 0, so the map is opened again after
        // the others.
        Class<?>[] screens = {MapFragment.class, CompanyListFragment.class, SpecialListFragment.class,
                EventsFragment.class, FestivalListFragment.class, null, InfoFragment.class};
        for (int position : new int[]{1, 2, 3, 4, 6, 0}) {
            shadowOf(main.drawerList).performItemClick(position);
            idleUntil(() -> screens[position].isInstance(screen()));
        }
    }

    private void broadcastNetwork(NetworkInfo network) {
        // Clearing first makes the awaited ConnectivityChangeEvent the one this broadcast caused.
        // A null network means no active connection, which the test reads as offline.
        posted.clear();
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> last(ConnectivityChangeEvent.class) != null);
    }

    private ImageView updateIcon() {
        // The list creates row views only once it is measured and laid out; without this
        // getChildAt returns null. Laid out from the top, child index DRAWER_UPDATE is also
        // adapter position DRAWER_UPDATE.
        main.drawerList.measure(0, 0);
        main.drawerList.layout(0, 0, 500, 2000);
        return main.drawerList.getChildAt(MainActivity.DRAWER_UPDATE).findViewById(R.id.menu_item_icon);
    }

    @Test
    public void updateEntryFollowsConnectivityAndRefreshesTheOpenScreen() {
        // Connectivity is changed only after the first company fetch has been posted.
        idleUntil(() -> last(CompaniesFetchedEvent.class) != null);

        broadcastNetwork(null);
        assertFalse(last(ConnectivityChangeEvent.class).networkAvailable);
        assertFalse(main.drawerList.getAdapter().isEnabled(MainActivity.DRAWER_UPDATE));
        // The offline look is checked as a color filter on the entry's icon; once back online the
        // filter must be null again.
        assertNotNull("greyed offline", updateIcon().getColorFilter());

        // back online while paused: the drawer misses the event and is redrawn on resume
        controller.pause();
        broadcastNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        controller.resume();
        // The bus still delivered the event to this test while the activity was paused, so it is
        // seen here whatever the drawer did.
        assertTrue(last(ConnectivityChangeEvent.class).networkAvailable);
        assertTrue(main.drawerList.getAdapter().isEnabled(MainActivity.DRAWER_UPDATE));
        assertNull(updateIcon().getColorFilter());

        posted.clear();
        // Because posted was cleared, both the cache update and the companies fetch that must come
        // last stem from this click, and the screen stays on the map.
        shadowOf(main.drawerList).performItemClick(MainActivity.DRAWER_UPDATE);
        // the map reloads its companies after the cache update
        idleUntil(() -> last(CacheUpdatedEvent.class) != null
                && posted.get(posted.size() - 1) instanceof CompaniesFetchedEvent);
        assertTrue(screen() instanceof MapFragment);
    }

    @Test
    public void listensForGpsFixesWhileResumed() {
        // Right after setup the resumed activity holds exactly one listener on the GPS provider.
        ShadowLocationManager locations = shadowOf(app().getSystemService(LocationManager.class));
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.54);
        fix.setLongitude(-4.62);
        // The fix goes to the registered listener; the test waits for a Change event and compares
        // the longitude to within 1e-9.
        locations.simulateLocation(fix);
        idleUntil(() -> last(LocationEvent.class).type == LocationEvent.Type.Change);
        assertEquals(-4.62, last(LocationEvent.class).location.getLongitude(), 1e-9);

        // Pausing must remove every listener on every provider and leave EndListening as the
        // newest location event.
        controller.pause();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        assertEquals(LocationEvent.Type.EndListening, last(LocationEvent.class).type);
    }

    @Test
    public void appliesTheStoredLanguage() {
        // Both the JVM default locale and the app's resource configuration must carry the stored
        // language.
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals("es", app().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void festivalBannerAndFilterMenu() {
        // true with a header shows the banner and its text; false hides it with GONE rather than
        // INVISIBLE.
        main.setSelectedFestivalView(true, "Fuengirola Fair");
        assertEquals(View.VISIBLE, main.festivalBanner.getVisibility());
        assertEquals("Fuengirola Fair", main.festivalHeader.getText().toString());
        main.setSelectedFestivalView(false, "");
        assertEquals(View.GONE, main.festivalBanner.getVisibility());

        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill; it is never
        // shown.
        Menu menu = new PopupMenu(main, main.drawerList).getMenu();
        main.onCreateOptionsMenu(menu);
        // items[i] must open dialogs[i], and each dialog is looked up with its class's simple name
        // as the fragment tag.
        int[] items = {R.id.menu_filter_city, R.id.menu_filter_industry, R.id.menu_filter_tag,
                R.id.menu_filter_special, R.id.menu_filter_festival};
        Class<?>[] dialogs = {CityFilterDialogFragment.class, IndustryFilterDialogFragment.class,
                TagFilterDialogFragment.class, SpecialFilterDialogFragment.class, FestivalFilterDialogFragment.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(main.onOptionsItemSelected(menu.findItem(items[i])));
            String tag = dialogs[i].getSimpleName();
            idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
            assertTrue(dialogs[i].isInstance(dialog) && dialog.getDialog().isShowing());
            // Dismissed before the next item is selected, so at most one filter dialog shows at a
            // time.
            dialog.dismiss();
        }
    }
}
