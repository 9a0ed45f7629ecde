/*
 * Drives FestivalActivity over data fetched from the ApiStubServer before each test. The companies
 * page lists the festival's companies and opens one in CompanyActivity, and show on map stores the
 * festival's position. The info page formats the date line and asks before starting each intent.
 */
package com.talvano.costadelsol.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.apistub.ApiStubServer;
import com.talvano.costadelsol.fragment.FestivalInfoFragment;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Festival;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.talvano.costadelsol.TestSupport.app;
import static com.talvano.costadelsol.TestSupport.fetchAll;
import static com.talvano.costadelsol.TestSupport.startApi;
import static com.talvano.costadelsol.activity.CompanyActivityTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FestivalActivityTest {

    private ApiStubServer api;

    @Before
    public void fetchData() throws Exception {
        api = startApi();
        fetchAll();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /**
     * Opens the festival as startFrom asks, using a built but not set-up Activity as context, and
     * idles so the pager holds its pages.
     */
    private static FestivalActivity open(Festival festival, int page) {
        FestivalActivity.startFrom(Robolectric.buildActivity(Activity.class).get(), festival, page);
        FestivalActivity activity = Robolectric.buildActivity(FestivalActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void festivalListsItsCompaniesOpensOneAndShowsOnMap() {
        Festival festival = app().getDataProvider().getFestivalById(1);
        FestivalActivity activity = open(festival, FestivalActivity.PAGE_COMPANIES);
        assertEquals("Fuengirola Fair", activity.titleView.getText().toString());
        assertEquals("Companies", activity.tabLayout.getTabAt(1).getText().toString());
        // PAGE_COMPANIES selects tab 1.
        assertEquals(1, activity.tabLayout.getSelectedTabPosition());
        ListView list = (ListView) activity.findViewById(R.id.festival_companies_list);
        assertEquals(3, list.getCount());
        assertEquals("Bar Sol", ((Company) list.getItemAtPosition(1)).name);
        assertEquals("Moda Costa", ((Company) list.getItemAtPosition(2)).name);

        // Clicks position 0 with no row view. The chosen company is passed whole under the company
        // extra and read back as a Serializable.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("El Puerto", ((Company) next.getSerializableExtra("company")).name);

        // The festival screen uses the same menu id as the company screen for show on map.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.company_menu_show_on_map));
        assertEquals(festival.latLng(), app().getSettings().getShownLatLng());
        assertTrue(activity.isFinishing());
    }

    private static FestivalInfoFragment info(int id, DateTime start, DateTime end) {
        Festival festival = app().getDataProvider().getFestivalById(id);
        // The times are set in seconds on the festival taken from the data provider before it is
        // opened, so the date line is computed from known values.
        festival.startTime = start.getMillis() / 1000;
        festival.endTime = end.getMillis() / 1000;
        // Page 0 of the pager is the info page.
        return (FestivalInfoFragment) open(festival, FestivalActivity.PAGE_INFO).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.festival_pager + ":0");
    }

    @Test
    public void infoShowsDateLineAndPromptsBeforeIntents() {
        FestivalInfoFragment info = info(2, new DateTime(2024, 6, 1, 10, 0), new DateTime(2024, 6, 1, 18, 0));
        // Start and end fall on one day, so the date shows once, after the end time.
        assertEquals("10:00 - 18:00 1.6.2024", info.dateView.getText().toString());
        assertEquals("Concerts.", info.descriptionView.getText().toString());
        // Declining the prompt starts nothing.
        assertNull(answer(info.websiteView, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("http://www.example.com/music", answer(info.websiteView, DialogInterface.BUTTON_POSITIVE).getDataString());
        Intent navigate = answer(info.addressView, DialogInterface.BUTTON_POSITIVE);
        assertEquals("google.navigation:mode=w&q=36.556000,-4.615000", navigate.getDataString());
        assertEquals("com.google.android.apps.maps", navigate.getPackage());

        info = info(1, new DateTime(2024, 6, 1, 10, 0), new DateTime(2024, 6, 3, 2, 0));
        // The end falls on another day, so each time carries its own date.
        assertEquals("10:00 1.6.2024 - 02:00 3.6.2024", info.dateView.getText().toString());
        assertEquals("http://www.example.com/feria", answer(info.websiteView, DialogInterface.BUTTON_POSITIVE).getDataString());
    }
}
