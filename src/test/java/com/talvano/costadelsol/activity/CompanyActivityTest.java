/*
 * Drives CompanyActivity over data fetched from the ApiStubServer before each test. Each test
 * opens the screen through CompanyActivity.startFrom and idles so the pager builds its fragments.
 * It then reads views, pager pages found by tag, and the dialogs shown. Coupon tests set
 * ANDROID_ID first, then check both what the app stores in Settings and the uses the server
 * recorded in couponUses. FestivalActivityTest also uses answer.
 */
package com.talvano.costadelsol.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.adapter.CompanyEventListAdapter;
import com.talvano.costadelsol.apistub.ApiStubServer;
import com.talvano.costadelsol.dialog.LoadingDialogFragment;
import com.talvano.costadelsol.fragment.CompanyInfoFragment;
import com.talvano.costadelsol.fragment.CompanySpecialsFragment;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Event;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static com.talvano.costadelsol.TestSupport.app;
import static com.talvano.costadelsol.TestSupport.fetchAll;
import static com.talvano.costadelsol.TestSupport.idleUntil;
import static com.talvano.costadelsol.TestSupport.startApi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanyActivityTest {

    /**
     * A new server for each test, started in fetchData and stopped in stopApi.
     */
    private ApiStubServer api;

    @Before
    public void fetchData() throws Exception {
        api = startApi();
        // fetchAll fills the data provider that company and getFestivalById read from, so it must
        // run before any screen is opened.
        fetchAll();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Opens a company as startFrom asks, idled so that the pager holds its pages. */
    static CompanyActivity open(Company company, int page) {
        return start(company, page).get();
    }

    static ActivityController<CompanyActivity> start(Company company, int page) {
        // The built but not set-up Activity only serves as the context for startFrom. The intent
        // it starts is taken from the application's queue and used to build CompanyActivity.
        CompanyActivity.startFrom(Robolectric.buildActivity(Activity.class).get(), company, page);
        ActivityController<CompanyActivity> controller = Robolectric.buildActivity(CompanyActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static Company company(int id) {
        return app().getDataProvider().getCompanyById(id);
    }

    @SuppressWarnings("unchecked")
    static <T> T page(CompanyActivity activity, int position) {
        return (T) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.company_pager + ":" + position);
    }

    /**
     * Returns null for a view that is not VISIBLE, so a hidden field can be asserted null. The id
     * must exist under root.
     */
    static String text(View root, int id) {
        View view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void companyOpensOnItsPageAndShowsOnMap() {
        // A FestivalActivity is opened first to sit below the company screen, so the test can
        // check what show on map does to the screen beneath.
        FestivalActivity.startFrom(Robolectric.buildActivity(Activity.class).get(), app().getDataProvider().getFestivalById(1), FestivalActivity.PAGE_INFO);
        ActivityController<FestivalActivity> below = Robolectric.buildActivity(FestivalActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();

        CompanyActivity activity = open(company(1), CompanyActivity.PAGE_EVENTS);
        below.pause().stop();
        assertEquals("El Puerto", activity.titleView.getText().toString());
        assertEquals("Fuengirola", activity.cityView.getText().toString());
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals("Specials", activity.tabLayout.getTabAt(1).getText().toString());
        // PAGE_EVENTS selects tab 2, the last of the three.
        assertEquals(2, activity.tabLayout.getSelectedTabPosition());
        ListView events = (ListView) activity.findViewById(R.id.company_events_list);
        assertEquals(1, events.getCount());
        View row = events.getAdapter().getView(0, null, events);
        assertEquals("Flamenco night", text(row, R.id.company_event_title));
        assertEquals("www.example.com/flamenco", text(row, R.id.company_event_url));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.company_menu_show_on_map));
        // Show on map stores the company's position in Settings and closes the company screen.
        assertEquals(company(1).latLng(), app().getSettings().getShownLatLng());
        assertTrue(activity.isFinishing());
        // Once brought back to the front, the festival screen finishes too, so both screens close.
        below.start().resume();
        assertTrue(below.get().isFinishing());
    }

    @Test
    public void eventsTabShowsUrlOnlyWhenPresentAndDatesByTheSameDayRule() {
        CompanyActivity activity = open(company(2), CompanyActivity.PAGE_EVENTS);
        ListView events = (ListView) activity.findViewById(R.id.company_events_list);
        View row = events.getAdapter().getView(0, null, events);
        assertEquals("Tapas tasting", text(row, R.id.company_event_title));
        assertNull(text(row, R.id.company_event_url));
        assertEquals(View.GONE, activity.findViewById(R.id.company_events_empty).getVisibility());
        activity = open(company(4), CompanyActivity.PAGE_EVENTS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.company_events_empty).getVisibility());

        // Same day: only the end shows the date; past midnight both do.
        Event sameDay = event(new DateTime(2024, 6, 1, 9, 0), new DateTime(2024, 6, 1, 23, 30));
        Event nextDay = event(new DateTime(2024, 6, 1, 9, 0), new DateTime(2024, 6, 2, 0, 30));
        // The adapter is built over the two events directly, apart from the fetched data.
        CompanyEventListAdapter adapter = new CompanyEventListAdapter(activity, Arrays.asList(sameDay, nextDay));
        // Times print as HH:mm and dates as d.M.yyyy without leading zeros, so June 1st 2024 shows
        // as 1.6.2024.
        assertEquals("09:00 - 23:30 1.6.2024", text(adapter.getView(0, null, events), R.id.company_event_date));
        assertEquals("09:00 1.6.2024 - 00:30 2.6.2024", text(adapter.getView(1, null, events), R.id.company_event_date));
    }

    private static Event event(DateTime start, DateTime end) {
        Event event = new Event();
        // Event times are held in seconds, so the milliseconds are divided by 1000.
        event.startTime = start.getMillis() / 1000;
        event.endTime = end.getMillis() / 1000;
        return event;
    }

    /** Taps the button and answers its prompt; returns the intent started, if any. */
    static Intent answer(View button, int which) {
        // The click opens an AlertDialog, which is then taken as the latest dialog shown.
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling lets the button's handler run and start its activity before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, as after the negative button. The intent is taken
        // off the queue, so each call sees only its own.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void infoTabPromptsBeforeEachContactIntent() {
        CompanyInfoFragment info = page(open(company(1), CompanyActivity.PAGE_INFO), 0);
        assertEquals("Restaurants, Tapas, Seafood", info.categoriesView.getText().toString());

        assertNull(answer(info.phoneView, DialogInterface.BUTTON_NEGATIVE));
        Intent dial = answer(info.phoneView, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:952000001", dial.getDataString());
        Intent navigate = answer(info.addressView, DialogInterface.BUTTON_POSITIVE);
        // Coordinates are written with six decimals each, latitude first.
        assertEquals("google.navigation:mode=w&q=36.543200,-4.620100", navigate.getDataString());
        assertEquals("com.google.android.apps.maps", navigate.getPackage());
        assertEquals("http://www.example.com", answer(info.websiteView, DialogInterface.BUTTON_POSITIVE).getDataString());
        assertEquals("https://facebook.com/example", answer(info.facebookButton, DialogInterface.BUTTON_POSITIVE).getDataString());
        // Email goes through a chooser. The SENDTO intent sits in the chooser's EXTRA_INTENT, and
        // the address is that intent's scheme-specific part.
        Intent chooser = answer(info.emailView, DialogInterface.BUTTON_POSITIVE);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("puerto@example.com", mail.getData().getSchemeSpecificPart());

        info = page(open(company(5), CompanyActivity.PAGE_INFO), 0);
        assertEquals("Shopping", info.categoriesView.getText().toString());
        assertEquals(View.GONE, info.websiteView.getVisibility());
        assertEquals(View.GONE, info.emailView.getVisibility());
        info = page(open(company(3), CompanyActivity.PAGE_INFO), 0);
        assertEquals("http://www.example.com/moda", answer(info.websiteView, DialogInterface.BUTTON_POSITIVE).getDataString());

        // an industry the categories do not hold is left out of the line
        company(5).industry = 99;
        info = page(open(company(5), CompanyActivity.PAGE_INFO), 0);
        // The whole line empties, leaving no separator and no trace of Shopping.
        assertEquals("", info.categoriesView.getText().toString());
    }

    private static String usedDate(CompanyActivity activity, String tag) {
        // The fragment with that tag must be showing; otherwise the lookup or its dialog is null.
        DialogFragment used = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return ((TextView) used.getDialog().findViewById(R.id.used_coupon_date)).getText().toString();
    }

    /**
     * Page 1 is the specials page. Clicking the card shows CouponDialogFragment once idled, and
     * its use button sends the request. Nothing is idled afterwards, so callers see the state
     * right after the tap.
     */
    private static void useCoupon(CompanyActivity activity) {
        ((CompanySpecialsFragment) page(activity, 1)).specialCard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment coupon = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CouponDialogFragment");
        coupon.getDialog().findViewById(R.id.coupon_use).performClick();
    }

    @Test
    public void couponUseIsRecordedThenShownAsUsed() {
        // A known device id, so the recorded use can be checked against it below.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        CompanyActivity activity = open(company(1), CompanyActivity.PAGE_ADS);
        CompanySpecialsFragment specials = page(activity, 1);
        assertEquals("Free dessert", specials.titleText.getText().toString());
        assertEquals(View.VISIBLE, specials.couponIcon.getVisibility());

        useCoupon(activity);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Runs the pending commit at once, so the loading dialog can be found before the request
        // is answered.
        fragments.executePendingTransactions();
        assertTrue(fragments.findFragmentByTag("LoadingDialogFragment") instanceof LoadingDialogFragment);
        // The loading dialog stays until the server answers, then gives way to
        // couponUsedDialogFragment.
        idleUntil(() -> fragments.findFragmentByTag("couponUsedDialogFragment") != null);
        assertNull(fragments.findFragmentByTag("LoadingDialogFragment"));
        assertEquals(1, api.couponUses().size());
        assertEquals("device-1", api.couponUses().get(0).deviceId);
        assertEquals(1, api.couponUses().get(0).advertisementId);
        assertEquals(36, api.couponUses().get(0).details.length());
        long time = app().getSettings().couponTimestamp(1);
        // The stored timestamp, formatted as dd.MM.yyyy HH:mm, must equal the date the dialog
        // shows.
        String date = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(time));
        assertEquals(date, usedDate(activity, "couponUsedDialogFragment"));
        assertEquals(R.drawable.ic_action_coupon_used, shadowOf(specials.couponIcon.getDrawable()).getCreatedFromResId());

        // A used coupon shows its stored time and asks the API nothing.
        specials.specialCard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // When opened from a used card, the dialog's tag is CouponUsedDialogFragment with a
        // capital C. That differs from the couponUsedDialogFragment shown after the server's
        // answer, because tags are case-sensitive.
        assertEquals(date, usedDate(activity, "CouponUsedDialogFragment"));
        assertEquals(1, api.couponUses().size());
    }

    @Test
    public void couponAnsweredWhileTheScreenIsAwayIsStoredAndShown() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Left for the home screen: the answer waits for the screen to come back.
        ActivityController<CompanyActivity> controller = start(company(1), CompanyActivity.PAGE_ADS);
        useCoupon(controller.get());
        // State is saved and the activity stopped while the request is in flight, so the answer
        // arrives at a point where no fragment transaction may be committed.
        controller.pause().saveInstanceState(new Bundle()).stop();
        idleUntil(() -> app().getSettings().isCouponUsed(1));
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        assertNull(fragments.findFragmentByTag("LoadingDialogFragment"));
        // After the restart the loading dialog is gone and the used dialog has been added.
        assertTrue(fragments.findFragmentByTag("couponUsedDialogFragment").isAdded());

        // Recreated, as on turning the device: the use is still stored and no progress is left.
        controller = start(company(3), CompanyActivity.PAGE_ADS);
        useCoupon(controller.get());
        // Recreated while the request is still in flight.
        controller.recreate();
        // Company 3's special is advertisement 4, whose stored use is awaited here.
        idleUntil(() -> app().getSettings().isCouponUsed(4));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment"));
    }

    @Test
    public void couponRefusedByApiStoresNothing() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The cached copy still thinks this coupon active; the API knows it has ended.
        company(2).specials.get(0).active = true;
        CompanyActivity activity = open(company(2), CompanyActivity.PAGE_ADS);
        useCoupon(activity);
        // The refusal shows as a toast, which signals that the server's answer has been handled.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Advertisement 3, company 2's special, is not stored as used.
        assertFalse(app().getSettings().isCouponUsed(3));
        assertTrue(api.couponUses().isEmpty());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("couponUsedDialogFragment"));

        CompanySpecialsFragment specials = page(open(company(4), CompanyActivity.PAGE_ADS), 1);
        assertEquals(View.GONE, specials.specialCard.getVisibility());
        assertEquals(View.VISIBLE, specials.emptyView.getVisibility());
    }
}
