/*
 * Shows one festival: its logo, header and a two-page tabbed pager for its info and companies,
 * started at the page the caller picks. startFrom and onCreate pass the festival and the page
 * through intent extras. The map action stores the festival's location in settings and closes the
 * screen. Whenever the screen resumes and finds a location already stored, it closes as well.
 */
package com.talvano.costadelsol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.adapter.FestivalFragmentPagerAdapter;
import com.talvano.costadelsol.model.Festival;
import com.squareup.picasso.Picasso;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FestivalActivity extends BaseActivity {
  public static final int PAGE_INFO       = 0;
  public static final int PAGE_COMPANIES  = 1;

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({PAGE_INFO, PAGE_COMPANIES})
  public @interface FestivalPage {}

  @Bind(R.id.festival_image)  public ImageView imageView;
  @Bind(R.id.festival_title)  public TextView titleView;
  @Bind(R.id.festival_tabs)   public TabLayout tabLayout;
  @Bind(R.id.festival_pager)  public ViewPager viewPager;

  private Festival festival;

  public static void startFrom(Context context, Festival festival, @FestivalPage int page) {
    Bundle extras = new Bundle();
    extras.putSerializable("festival", festival);
    extras.putInt("page", page);
    Intent startIntent = new Intent(context, FestivalActivity.class);
    startIntent.putExtras(extras);
    context.startActivity(startIntent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_festival);

    ButterKnife.bind(this);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // Extras are read without a null check, so this screen must be started with extras, as
    // startFrom does.
    @FestivalPage int page = getIntent().getExtras().getInt("page");
    festival = (Festival) getIntent().getExtras().getSerializable("festival");

    // Without a festival nothing is filled in and the pager gets no adapter.
    if (festival != null) {
      if (festival.hasLogo()) {
        Picasso.with(this)
            .load(festival.logo)
            .placeholder(R.drawable.fuengirola)
            .fit()
            .into(imageView);
      }

      // The festival's header field is used as the title.
      titleView.setText(festival.header);

      viewPager.setAdapter(new FestivalFragmentPagerAdapter(this, getSupportFragmentManager(), festival));
      tabLayout.setupWithViewPager(viewPager);
      // The adapter is set first, then the tabs, then the starting page, so the tabs and the
      // chosen position both refer to pages that already exist.
      viewPager.setCurrentItem(page);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // A stored location means a map action was already chosen, possibly in a screen opened from
    // this one, so this screen closes too instead of staying in front.
    if (getSettings().getShownLatLng() != null) {
      finish();
    }
    // Runs on every resume, even when the screen is finishing, and rebuilds the menu.
    supportInvalidateOptionsMenu();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Reuses the company screen's menu, so the map item here carries the company menu id checked
    // below.
    getMenuInflater().inflate(R.menu.company_activity_actions, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } else if (item.getItemId() == R.id.company_menu_show_on_map) {
      // Same hand-over as on the company screen: store the festival's location, then close.
      getSettings().setShownLatLng(festival.latLng());
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }
}
