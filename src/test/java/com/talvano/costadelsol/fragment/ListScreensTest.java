/*
 * Robolectric tests of MainActivity's company, event, special and festival lists and its info
 * page, each reached through the drawer. setUp calls afterFirstRun with "en" and starts the
 * ApiStubServer. open builds the activity on first use and reuses it for later drawer clicks in
 * the same test. Tests read lists through rows, tap rows with tap to capture the Intent the
 * activity starts, and replace cached data with cache, posting a bus event where a screen must
 * reload. Setting api to null marks the server as stopped, which open and tearDown both check.
 */
package com.talvano.costadelsol.fragment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talvano.costadelsol.R;
import com.talvano.costadelsol.Settings;
import com.talvano.costadelsol.activity.CompanyActivity;
import com.talvano.costadelsol.activity.FestivalActivity;
import com.talvano.costadelsol.activity.MainActivity;
import com.talvano.costadelsol.apistub.ApiStubServer;
import com.talvano.costadelsol.event.CacheUpdatedEvent;
import com.talvano.costadelsol.event.CityCheckedEvent;
import com.talvano.costadelsol.model.City;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Event;
import com.talvano.costadelsol.model.Festival;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static com.talvano.costadelsol.TestSupport.app;
import static com.talvano.costadelsol.TestSupport.afterFirstRun;
import static com.talvano.costadelsol.TestSupport.cache;
import static com.talvano.costadelsol.TestSupport.idleUntil;
import static com.talvano.costadelsol.TestSupport.startApi;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lists and the info page, opened from MainActivity's drawer against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    private ApiStubServer api;
    private Settings settings;
    /**
     * Null until open first runs, then kept for the rest of the test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        settings = afterFirstRun("en");
        api = startApi();
    }

    @After
    public void tearDown() {
        // api is null when a test stopped the server and did not restart it.
        if (api != null) api.stop();
    }

    /** Starts MainActivity once (with the API up, the map loads the companies first), opens the drawer entry. */
    private <F> F open(int drawerPosition, Class<F> screen) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The wait for company 8 applies only while the server is up; with it stopped the
            // companies never load and the wait would not end.
            if (api != null) idleUntil(() -> app().getDataProvider().getCompanyById(8) != null);
        }
        main.drawerList.performItemClick(null, drawerPosition, drawerPosition);
        idleUntil(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_content)));
        return screen.cast(main.getSupportFragmentManager().findFragmentById(R.id.main_content));
    }

    private static <T> List<Object> rows(ListView list, Function<T, Object> key) {
        List<Object> keys = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            //noinspection unchecked
            keys.add(key.apply((T) adapter.getItem(i)));
        }
        return keys;
    }

    private Intent tap(ListView list, int position) {
        list.performItemClick(null, position, position);
        // Returns the Intent of the activity the tap started, or null if it started none.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void companyListShowsCheckedCompaniesByNameAndOpensInfoPage() {
        CompanyListFragment fragment = open(MainActivity.DRAWER_COMPANIES, CompanyListFragment.class);
        idleUntil(() -> fragment.listView.getAdapter() != null);

        // The six companies appear in name order, and the empty view is hidden.
        assertEquals(Arrays.asList("Bar Sol", "Benal Mar", "El Puerto", "Hostal Mijas", "Hotel Playa", "Moda Costa"),
                rows(fragment.listView, (Company c) -> c.name));
        assertEquals(View.GONE, fragment.emptyView.getVisibility());

        // Row 2 is company 1, opened on the info page; the default of -1 makes an absent page
        // extra fail the check.
        Intent intent = tap(fragment.listView, 2);
        assertEquals(CompanyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, ((Company) intent.getSerializableExtra("company")).id);
        assertEquals(CompanyActivity.PAGE_INFO, intent.getIntExtra("page", -1));
    }

    @Test
    public void listsShowErrorWhileApiIsDownAndTryAgainLoads() throws Exception {
        // The server is stopped before the activity exists, so the first company load fails and
        // both the error text and the try-again button show.
        api.stop();
        api = null;
        CompanyListFragment companies = open(MainActivity.DRAWER_COMPANIES, CompanyListFragment.class);
        idleUntil(() -> companies.errorText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, companies.tryAgainButton.getVisibility());

        // After the restart one try-again click is enough to load all six companies and hide the
        // error.
        api = startApi();
        companies.tryAgainButton.performClick();
        idleUntil(() -> companies.listView.getAdapter() != null);
        assertEquals(6, companies.listView.getAdapter().getCount());
        assertEquals(View.GONE, companies.errorText.getVisibility());

        // The same failure and retry are repeated on the first events page.
        api.stop();
        api = null;
        EventListFragment today = eventPages(open(MainActivity.DRAWER_EVENTS, EventsFragment.class)).get(0);
        idleUntil(() -> today.errorText.getVisibility() == View.VISIBLE);
        api = startApi();
        today.tryAgainButton.performClick();
        idleUntil(() -> today.listView.getAdapter() != null);
        assertEquals(View.GONE, today.errorText.getVisibility());
    }

    private static List<EventListFragment> eventPages(EventsFragment events) {
        // Waits for all three pages, then places each at the index given by its page argument, so
        // the order does not depend on the fragment manager's list.
        idleUntil(() -> events.getChildFragmentManager().getFragments().size() == 3);
        EventListFragment[] pages = new EventListFragment[3];
        for (Object page : events.getChildFragmentManager().getFragments()) {
            pages[((EventListFragment) page).getArguments().getInt("page")] = (EventListFragment) page;
        }
        return Arrays.asList(pages);
    }

    private static Event event(int id, long start, long end, int cityId) {
        Event event = new Event();
        event.id = id;
        event.startTime = start;
        event.endTime = end;
        event.cityId = cityId;
        // companyId follows id % 8 + 1, so event 2 belongs to company 3, event 8 to company 1 and
        // event 9 to company 2.
        event.companyId = id % 8 + 1;
        return event;
    }

    @Test
    public void eventPagesFilterAndOrderByTimeAndCityAndOpenEventsPage() {
        // Times are in seconds; rest is what is left of today, so events 3 and 4, set at fractions
        // of rest, fall later today whatever time the test runs.
        long now = DateTime.now().getMillis() / 1000;
        long rest = DateTime.now().withTimeAtStartOfDay().plusDays(1).getMillis() / 1000 - now;
        long hour = 3600, day = 24 * hour;
        cache("events", Arrays.asList(
                event(1, now - 2 * hour, now + hour, 1),           // running, started first
                event(2, now - 600, now + 600, 1),                 // running, started last
                event(3, now + rest / 2, now + rest * 3 / 4, 1),   // later today
                event(4, now + rest / 4, now + rest / 3, 1),       // earlier later today
                event(5, now + 4 * day, now + 4 * day + hour, 1),  // this week
                event(6, now + 2 * day, now + 2 * day + hour, 1),  // this week, sooner
                event(7, now - 50 * hour, now - 46 * hour, 1),     // over
                event(8, now + 9 * day, now + 9 * day + hour, 1),  // after this week
                event(9, now - 3 * hour, now + hour, 2)));         // running, in Mijas

        List<EventListFragment> pages = eventPages(open(MainActivity.DRAWER_EVENTS, EventsFragment.class));
        idleUntil(() -> pages.get(0).listView.getAdapter() != null && pages.get(1).listView.getAdapter() != null
                && pages.get(2).listView.getAdapter() != null);
        Function<Event, Object> id = e -> e.id;
        // Page 0 holds events still to start today in start order, 4 at rest/4 before 3 at rest/2.
        // Page 1 holds later ones this week, 6 before 5, with 8 at nine days left out. Page 2
        // holds running ones, newest start first: 2 from ten minutes ago, 1 from two hours, 9 from
        // three. Event 7 ended 46 hours ago and appears on no page.
        assertEquals(Arrays.asList(4, 3), rows(pages.get(0).listView, id));
        assertEquals(Arrays.asList(6, 5), rows(pages.get(1).listView, id));
        assertEquals(Arrays.asList(2, 1, 9), rows(pages.get(2).listView, id));

        // Row 0 of the running page is event 2, whose company is 2 % 8 + 1 = 3, opened on the
        // events page.
        Intent intent = tap(pages.get(2).listView, 0);
        assertEquals(3, ((Company) intent.getSerializableExtra("company")).id);
        assertEquals(CompanyActivity.PAGE_EVENTS, intent.getIntExtra("page", -1));

        City fuengirola = new City();
        fuengirola.id = 1;
        // Both the setting and the bus event are made: the setting holds the choice and the event
        // makes the pages rebuild. The assertions follow the post with no wait, so the pages must
        // refresh within the post call.
        settings.setCityChecked(fuengirola, false);
        app().getBus().post(new CityCheckedEvent(fuengirola, false));
        // Only event 9, in city 2, is left running. Pages 0 and 1 are empty and each shows its own
        // message, while page 2 keeps its empty text hidden.
        assertEquals(Arrays.asList(9), rows(pages.get(2).listView, id));
        assertEquals(0, pages.get(0).listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, pages.get(0).emptyText.getVisibility());
        assertEquals(main.getString(R.string.event_list_empty_today), pages.get(0).emptyText.getText().toString());
        assertEquals(main.getString(R.string.event_list_empty_week), pages.get(1).emptyText.getText().toString());
        assertEquals(View.GONE, pages.get(2).emptyText.getVisibility());
    }

    @Test
    public void specialsListActiveSpecialsAndOpenSpecialsPage() {
        SpecialListFragment fragment = open(MainActivity.DRAWER_SPECIALS, SpecialListFragment.class);
        idleUntil(() -> fragment.listView.getAdapter() != null);

        // Six specials are active across the cached companies.
        assertEquals(Arrays.asList(1, 2, 4, 5, 6, 8), rows(fragment.listView, (Company.Special s) -> s.id));

        // Row 2 is a special of company 3, opened on the ads page.
        Intent intent = tap(fragment.listView, 2);
        assertEquals(3, ((Company) intent.getSerializableExtra("company")).id);
        assertEquals(CompanyActivity.PAGE_ADS, intent.getIntExtra("page", -1));

        // a company sent without advertisements adds none and keeps the others'
        cache("companies", Arrays.asList(new Gson().fromJson("{id:9,town_id:1,industry_id:1,tags:[11]}", Company.class),
                app().getDataProvider().getCompanyById(8)));
        // The event makes the screen reload from the replaced cache; the test waits until one row
        // is left.
        app().getBus().post(new CacheUpdatedEvent());
        idleUntil(() -> fragment.listView.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList(8), rows(fragment.listView, (Company.Special s) -> s.id));
    }

    @Test
    public void festivalsListOpensFestivalAndInfoPageShowsBundledHtml() {
        FestivalListFragment festivals = open(MainActivity.DRAWER_FESTIVALS, FestivalListFragment.class);
        idleUntil(() -> festivals.listView.getAdapter() != null);

        // Festivals are listed by header; tapping row 1 starts FestivalActivity with festival 2.
        assertEquals(Arrays.asList("Fuengirola Fair", "Mijas Music Festival"), rows(festivals.listView, (Festival f) -> f.header));
        Intent intent = tap(festivals.listView, 1);
        assertEquals(FestivalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, ((Festival) intent.getSerializableExtra("festival")).id);

        main.drawerList.performItemClick(null, MainActivity.DRAWER_INFO, MainActivity.DRAWER_INFO);
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof InfoFragment);
        WebView webView = ((InfoFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content)).webView;
        // The info page loads the bundled asset file.
        assertEquals("file:///android_asset/info.html", shadowOf(webView).getLastLoadedUrl());

        // With an empty festivals cache, opening the drawer entry again gives a new list fragment,
        // which shows its empty view.
        cache("festivals", new ArrayList<Festival>());
        FestivalListFragment none = open(MainActivity.DRAWER_FESTIVALS, FestivalListFragment.class);
        idleUntil(() -> none.listView.getAdapter() != null);
        assertEquals(View.VISIBLE, none.emptyView.getVisibility());
    }
}
