/*
 * Drives DataProvider against a local stub API under Robolectric and watches the bus for every
 * event DataProvider posts. The into and await helpers turn each asynchronous answer into an
 * [error, response] pair, clearing earlier answers and events first. The stub returns industry
 * names per language (Spanish "Restaurantes", English "Restaurants"), so the name in the first
 * industry shows whether a list came from the API or from the cache. Stopping the stub mid-test
 * checks the fallback to cached data.
 */
package com.talvano.costadelsol;

import android.content.Context;
import android.provider.Settings.Secure;

import com.squareup.otto.Subscribe;
import com.talvano.costadelsol.apistub.ApiStubServer;
import com.talvano.costadelsol.event.CacheUpdatedEvent;
import com.talvano.costadelsol.event.CompaniesFetchedEvent;
import com.talvano.costadelsol.event.EventsFetchedEvent;
import com.talvano.costadelsol.event.FestivalsFetchedEvent;
import com.talvano.costadelsol.event.IndustriesFetchedEvent;
import com.talvano.costadelsol.event.SpecialCategoriesFetchedEvent;
import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.model.City;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import retrofit.RetrofitError;

import static com.talvano.costadelsol.TestSupport.app;
import static com.talvano.costadelsol.TestSupport.idleUntil;
import static com.talvano.costadelsol.TestSupport.startApi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    private ApiStubServer api;
    private DataProvider data;
    private Settings settings;
    /**
     * Event classes in the order the bus delivered them, since the last into call.
     */
    private final List<Class<?>> posted = new ArrayList<>();
    /**
     * The last callback's error and response, or null while none has arrived.
     */
    private Object[] answer;

    @Before
    public void setUp() throws Exception {
        api = startApi();
        data = app().getDataProvider();
        settings = app().getSettings();
        app().getBus().register(this);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Subscribe public void on(CacheUpdatedEvent e) { posted.add(e.getClass()); }
    @Subscribe public void on(IndustriesFetchedEvent e) { posted.add(e.getClass()); }
    @Subscribe public void on(SpecialCategoriesFetchedEvent e) { posted.add(e.getClass()); }
    @Subscribe public void on(CompaniesFetchedEvent e) { posted.add(e.getClass()); }
    @Subscribe public void on(EventsFetchedEvent e) { posted.add(e.getClass()); }
    @Subscribe public void on(FestivalsFetchedEvent e) { posted.add(e.getClass()); }

    /** A callback keeping the answer; await() waits for it. */
    private <T> DataProvider.Callback<T> into() {
        // Both are reset before the call starts, so await sees only this call's answer and its
        // events.
        answer = null;
        posted.clear();
        return (error, response) -> answer = new Object[]{error, response};
    }

    private Object await() {
        // Waits until the callback has stored an answer, then returns the response half.
        idleUntil(() -> answer != null);
        return answer[1];
    }

    @SuppressWarnings("unchecked")
    private String firstIndustry(boolean force, String language) {
        // Each request sends the language set here, so an English request that yields
        // "Restaurantes" must have been answered from the stored Spanish list.
        settings.setLanguage(language);
        data.getIndustries(force, into());
        await();
        assertNull(answer[0]);
        return ((List<Category>) answer[1]).get(0).name;
    }

    @Test
    public void answersFromCacheWhileFreshElseFromApiAndFromCacheWhenApiFails() {
        // A fresh stamp with an empty store still goes to the API, which is why this first call
        // posts the event.
        settings.setLastCacheUpdate(DateTime.now());
        assertEquals("fresh but empty: from the API", "Restaurantes", firstIndustry(false, "es"));
        assertEquals(Arrays.asList(IndustriesFetchedEvent.class), posted);
        assertEquals("fresh: the stored list", "Restaurantes", firstIndustry(false, "en"));
        assertTrue("no event for a cached list", posted.isEmpty());

        // A stamp eight days old counts as stale, so the English list comes from the API.
        settings.setLastCacheUpdate(DateTime.now().minusDays(8));
        assertEquals("stale: from the API", "Restaurants", firstIndustry(false, "en"));
        settings.setLastCacheUpdate(DateTime.now());
        assertEquals("forced: from the API", "Restaurantes", firstIndustry(true, "es"));
        assertEquals(Arrays.asList(IndustriesFetchedEvent.class), posted);
        assertEquals("and stored", "Restaurantes", firstIndustry(false, "en"));

        // With the stub stopped, the forced request fails and the cache answers with no error and
        // no event.
        api.stop();
        data.getIndustries(true, into());
        assertNotNull("API down: the cached list", await());
        assertNull(answer[0]);
        assertTrue("no event for a cached list", posted.isEmpty());
        // No languages were stored in this test, so the failure reaches the callback as a
        // RetrofitError.
        data.getLanguages(true, into());
        assertNull("API down, nothing cached", await());
        assertTrue(answer[0] instanceof RetrofitError);
    }

    @Test
    public void fetchDataStampsAndPostsOnlyAfterFreshData() {
        // An empty cache sends all six lists to the API, so every event plus CacheUpdatedEvent is
        // posted. They are compared as sets because the answers arrive in no fixed order.
        data.fetchData(false, into());
        await();
        assertNull(answer[0]);
        assertEquals(new HashSet<>(Arrays.asList(CacheUpdatedEvent.class, IndustriesFetchedEvent.class,
                SpecialCategoriesFetchedEvent.class, CompaniesFetchedEvent.class, EventsFetchedEvent.class,
                FestivalsFetchedEvent.class)), new HashSet<>(posted));
        long stamp = settings.getLastCacheUpdate().getMillis();
        assertTrue(System.currentTimeMillis() - stamp < 60000);
        // The stamp is also written to the Main preferences under the settings key.
        assertEquals(stamp, app().getSharedPreferences("Main", Context.MODE_PRIVATE).getLong(Settings.KEY_LAST_CACHE_UPDATE, 0));
        assertEquals("El Puerto", data.getCompanyById(1).name);

        api.stop();
        // With the API down, both a fresh-cache read and a forced request end up answered from the
        // cache. Only companies, events and festivals still post, and the stamp stays unchanged
        // because no list came from the API.
        for (boolean force : new boolean[]{false, true}) {
            data.fetchData(force, into());
            await();
            assertNull("cache answers", answer[0]);
            assertEquals(new HashSet<>(Arrays.asList(CompaniesFetchedEvent.class, EventsFetchedEvent.class,
                    FestivalsFetchedEvent.class)), new HashSet<>(posted));
            assertEquals(stamp, settings.getLastCacheUpdate().getMillis());
        }
    }

    @Test
    public void useCouponSendsDeviceIdCouponAndRequestId() {
        // Robolectric lets the test choose the ANDROID_ID that useCoupon sends.
        Secure.putString(app().getContentResolver(), Secure.ANDROID_ID, "device-7");
        data.useCoupon(1, "request-3", into());
        assertEquals("1", await());
        ApiStubServer.CouponUse use = api.couponUses().get(0);
        assertEquals("device-7", use.deviceId);
        assertEquals(1, use.advertisementId);
        assertEquals("request-3", use.details);

        // The stub refuses coupon 3 with status 422, which reaches the callback as a RetrofitError
        // with that response.
        data.useCoupon(3, "request-4", into());
        assertNull("inactive coupon refused", await());
        assertEquals(422, ((RetrofitError) answer[0]).getResponse().getStatus());
    }

    @Test
    public void diskCacheKeepsListAcrossRestart() {
        City city = new City();
        city.id = 9;
        city.name = "Marbella";
        // The completion handler only sets answer to a two-element array, so await returns null
        // and serves just to wait for the store.
        ApiCache.newInstance(app()).setCities(Arrays.asList(city), result -> answer = new Object[2]);
        await();
        answer = null;
        // A new ApiCache must read the list back from disk, since it shares no memory with the
        // instance that wrote it.
        ApiCache restarted = ApiCache.newInstance(app());
        restarted.getCities(result -> answer = new Object[]{null, result});
        assertEquals("Marbella", ((List<City>) await()).get(0).name);
        assertEquals("Marbella", restarted.getCityById(9).name);
    }
}
