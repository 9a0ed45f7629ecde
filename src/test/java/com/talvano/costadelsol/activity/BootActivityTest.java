/*
 * Checks the two routes BootActivity takes after setup. On a first run it goes to
 * LanguageActivity. Once a language is stored, it fetches data from the ApiStubServer and then
 * opens MainActivity with the map showing.
 */
package com.talvano.costadelsol.activity;

import android.content.Intent;

import com.talvano.costadelsol.apistub.ApiStubServer;
import com.talvano.costadelsol.fragment.MapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.talvano.costadelsol.TestSupport.app;
import static com.talvano.costadelsol.TestSupport.afterFirstRun;
import static com.talvano.costadelsol.TestSupport.idleUntil;
import static com.talvano.costadelsol.TestSupport.startApi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

    private ApiStubServer api;

    @Before
    public void startApiStandIn() throws Exception {
        api = startApi();
    }

    @After
    public void stopApiStandIn() {
        api.stop();
    }

    @Test
    public void firstRunOpensLanguageChoice() {
        // No idling is needed here: the started intent is already queued when setup returns, so
        // the first-run route does not wait on the network.
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();

        Intent next = shadowOf(boot).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(boot.isFinishing());
    }

    @Test
    public void laterRunFetchesDataAndOpensTheMap() {
        // Stored before the activity is built, so BootActivity treats this as a later run.
        afterFirstRun("es");

        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        idleUntil(() -> shadowOf(boot).peekNextStartedActivity() != null);

        Intent next = shadowOf(boot).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull("the fetch filled the cache", app().getDataProvider().getCompanyById(1));

        // Built with the same intent, so MainActivity gets whatever extras BootActivity passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(com.talvano.costadelsol.R.id.main_content) instanceof MapFragment);
    }
}
