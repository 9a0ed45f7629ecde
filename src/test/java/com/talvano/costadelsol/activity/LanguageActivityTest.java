/*
 * Checks LanguageActivity against the ApiStubServer. It covers the language list loading, and a
 * pick that stores the language, clears first run, fetches data in that language and opens
 * MainActivity. It also covers the error text and retry button shown while the server is down,
 * until a retry succeeds.
 */
package com.talvano.costadelsol.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.talvano.costadelsol.Settings;
import com.talvano.costadelsol.apistub.ApiStubServer;
import com.talvano.costadelsol.model.Language;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.talvano.costadelsol.TestSupport.app;
import static com.talvano.costadelsol.TestSupport.idleUntil;
import static com.talvano.costadelsol.TestSupport.startApi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    private ApiStubServer api;

    @Before
    public void startApiStandIn() throws Exception {
        api = startApi();
    }

    @After
    public void stopApiStandIn() {
        api.stop();
    }

    /**
     * Waits for the list's adapter, then checks for three languages with Español second, and that
     * the progress bar, error text and retry button are all hidden.
     */
    private static void awaitLanguages(LanguageActivity activity) {
        idleUntil(() -> activity.listView.getAdapter() != null);
        ListAdapter adapter = activity.listView.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("Español", ((Language) adapter.getItem(1)).name);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.errorText.getVisibility());
        assertEquals(View.GONE, activity.tryAgainButton.getVisibility());
    }

    @Test
    public void pickStoresLanguageAndOpensMainScreen() {
        ActivityController<LanguageActivity> controller = Robolectric.buildActivity(LanguageActivity.class).setup();
        LanguageActivity activity = controller.get();
        awaitLanguages(activity);

        // Position 1 is Español.
        shadowOf(activity.listView).performItemClick(1);
        // The pick fetches data before MainActivity starts, so the start has to be awaited.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("data fetched in the pick", "Restaurantes", app().getDataProvider().getCategoryById(1).name);

        // Read through a new Settings on the Main preferences after the activity has paused, so
        // the values checked are the stored ones.
        controller.pause();
        Settings stored = Settings.newInstance(app().getBus(), app().getSharedPreferences("Main", Context.MODE_PRIVATE));
        stored.load();
        assertEquals("es", stored.getLanguage());
        assertFalse(stored.isFirstRun());
    }

    @Test
    public void apiDownShowsErrorAndTryAgainLoadsOnceBack() throws Exception {
        // Stopped before the activity is built, so the first load fails.
        api.stop();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        idleUntil(() -> activity.errorText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.tryAgainButton.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // A new server on the same port, kept in api so the @After method stops this one.
        api = startApi();
        activity.tryAgainButton.performClick();
        awaitLanguages(activity);
    }
}
