/*
 * Base for the app's screens. It reaches the bus, data provider and settings through the
 * application object. It subscribes the screen to the bus only while the screen is in the
 * foreground, and it saves settings when the screen pauses or its configuration changes.
 */
package com.talvano.costadelsol.activity;

import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;

import com.talvano.costadelsol.DataProvider;
import com.talvano.costadelsol.MainApplication;
import com.talvano.costadelsol.Settings;
import com.squareup.otto.Bus;

public abstract class BaseActivity extends AppCompatActivity {
  @Override
  protected void onResume() {
    super.onResume();
    // Paired with the unregister in onPause, so bus events reach the screen only between resume
    // and pause.
    getBus().register(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    getBus().unregister(this);
    getSettings().save();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    getSettings().save();
  }

  @Override
  public void invalidateOptionsMenu() {
    super.invalidateOptionsMenu();
  }

  public Bus getBus() {
    return getMainApplication().getBus();
  }

  public DataProvider getDataProvider() {
    return getMainApplication().getDataProvider();
  }

  public Settings getSettings() {
    return getMainApplication().getSettings();
  }

  public boolean isNetworkAvailable() {
    return getMainApplication().isNetworkAvailable();
  }

  protected MainApplication getMainApplication() {
    // Assumes the app's application class is MainApplication; any other class makes this cast
    // throw.
    return (MainApplication) getApplication();
  }
}
