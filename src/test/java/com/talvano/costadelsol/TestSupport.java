package com.talvano.costadelsol;

import android.net.Uri;
import android.os.Looper;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirPutCallback;
import com.talvano.costadelsol.apistub.ApiStubServer;

import org.joda.time.DateTime;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the API stand-in on the port of api_endpoint, and waiting on the paused
 * main looper while the app's background work (HTTP, disk cache) answers.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static MainApplication app() {
        return (MainApplication) RuntimeEnvironment.getApplication();
    }

    public static ApiStubServer startApi() throws IOException {
        return ApiStubServer.start(Uri.parse(app().getString(R.string.api_endpoint)).getPort());
    }

    /**
     * Stores a chosen language and clears first run, as after an earlier run of the app.
     */
    public static Settings afterFirstRun(String language) {
        Settings settings = app().getSettings();
        settings.setIsFirstRun(false);
        settings.setLanguage(language);
        settings.save();
        return settings;
    }

    /**
     * Loads all lists through the app's DataProvider and waits until it has answered.
     */
    public static void fetchAll() {
        boolean[] done = {false};
        app().getDataProvider().fetchData(false, (error, response) -> done[0] = true);
        idleUntil(() -> done[0]);
    }

    /**
     * Puts the list in the disk cache and marks the cache fresh, so the data provider answers with it.
     */
    public static void cache(String key, Object list) {
        boolean[] stored = {false};
        Reservoir.putAsync(key, list, new ReservoirPutCallback() {
            @Override public void onSuccess() { stored[0] = true; }
            @Override public void onFailure(Exception e) { throw new AssertionError(e); }
        });
        idleUntil(() -> stored[0]);
        app().getSettings().setLastCacheUpdate(DateTime.now());
    }

    /**
     * Idles the main looper in small steps, giving background threads real time, until the
     * condition holds; fails after about ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /**
     * Idles for a while without a condition, for things that must NOT happen.
     */
    public static void idleFor(int millis) {
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
