/*
 * Application subclass that builds the app-wide components once at startup, wires them to a single
 * Otto bus and exposes them to the rest of the app. The cache, settings and data provider are
 * created in dependency order and registered on the bus, and only then are settings loaded;
 * onTerminate reverses the registration and saves settings. It also turns connectivity broadcasts
 * and GPS fixes into bus events, starting and stopping location updates when LocationEvent
 * requests arrive.
 */
package com.talvano.costadelsol;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.talvano.costadelsol.event.ConnectivityChangeEvent;
import com.talvano.costadelsol.event.LocationEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.util.Locale;

public final class MainApplication extends Application {

    /**
     * ThreadEnforcer.ANY lifts Otto's main-thread check, so events may be posted from any thread.
     */
    private final Bus eventBus = new Bus(ThreadEnforcer.ANY, "main");
    private ConnectivityManager connectivityManager;
    private ApiCache apiCache;
    private Settings settings;
    private DataProvider dataProvider;
    private LocationListener locationListener;
    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // initialize components
        // note the order here
        apiCache = ApiCache.newInstance(this);
        // Settings uses the private preferences file "Main". DataProvider receives the cache and
        // the settings already built, so these lines must stay in this order.
        settings = Settings.newInstance(eventBus, getSharedPreferences("Main", MODE_PRIVATE));
        dataProvider = new DataProvider(eventBus, apiCache, settings, this);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // register components with event bus
        getBus().register(this);
        getBus().register(dataProvider);
        getBus().register(apiCache);
        getBus().register(settings);

        // Each connectivity broadcast becomes a ConnectivityChangeEvent carrying the current
        // availability, so subscribers need no receiver of their own.
        registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        eventBus.post(new ConnectivityChangeEvent(isNetworkAvailable()));
                    }
                },
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        );

        // init settings
        settings.load();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // unregister components with event bus
        getBus().unregister(this);
        getBus().unregister(dataProvider);
        getBus().unregister(apiCache);
        getBus().unregister(settings);

        //Store settings data
        settings.save();
    }

    public Bus getBus() {
        return eventBus;
    }

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public Settings getSettings() { return settings; }

    /**
     * Null active network info means no network at all. Otherwise the network must also be
     * connected, not merely connecting.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Switches the process default locale and the application resources to the given language
     * code, so strings resolved afterwards come from that language's resources where they exist.
     */
    public void updateLanguage(@NonNull String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration conf = new Configuration();
        conf.locale = locale;
        getApplicationContext().getResources().updateConfiguration(
                conf,
                null
        );
    }

    @Subscribe
    public void onLocationEvent(final LocationEvent event) {
        // Only StartListening and EndListening act; any other type is ignored.
        switch (event.type) {
            case StartListening:
                try {
                    locationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            getBus().post(new LocationEvent(location));
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {

                        }

                        @Override
                        public void onProviderEnabled(String provider) {

                        }

                        @Override
                        public void onProviderDisabled(String provider) {

                        }
                    };
                    locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                    // Minimum time 0 and distance 0 ask for every GPS fix, and each fix is posted
                    // on the bus as a LocationEvent. A second StartListening replaces the stored
                    // listener without removing the first one.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                } catch (SecurityException e) {
                    Log.e("Security", "No permission to listen for location changes");
                }

                break;
            case EndListening:
                try {
                    // Null until a StartListening has fetched the location service, so
                    // EndListening before any start does nothing.
                    if (locationManager != null) {
                        locationManager.removeUpdates(locationListener);
                    }
                } catch (SecurityException e) {
                    Log.e("Security", "No permission to listen for location changes");
                }

                break;
        }
    }
}
