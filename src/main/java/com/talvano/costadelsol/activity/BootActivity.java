/*
 * First screen. On a first run it sends the user to language choice. Otherwise it fetches data and
 * then opens the main screen. It closes itself in both cases so that Back does not return here.
 */
package com.talvano.costadelsol.activity;

import android.os.Bundle;

import com.talvano.costadelsol.DataProvider;
import com.talvano.costadelsol.R;

import retrofit.RetrofitError;

public class BootActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_boot);

    if (getSettings().isFirstRun()) {
      LanguageActivity.startFrom(this);
      finish();
    } else {
      getDataProvider().fetchData(isNetworkAvailable(), new DataProvider.Callback() {
        @Override
        public void execute(RetrofitError error, Object response) {
          MainActivity.startFrom(BootActivity.this);
          finish();
        }
      });
    }
  }
}
