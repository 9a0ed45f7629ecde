/*
 * Hosts one screen fragment at a time in main_content, chosen by drawer position, and opens the
 * filter dialogs from the options menu. Resume and pause bracket location updates with
 * StartListening and EndListening events on the bus. The drawer's update entry forces
 * DataProvider.fetchData, and the drawer is redrawn on resume and on connectivity changes so that
 * entry matches the connection. MapFragment is shown on first creation and again on resume when
 * Settings holds a location to show.
 */
package com.talvano.costadelsol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.adapter.DrawerListAdapter;
import com.talvano.costadelsol.dialog.CityFilterDialogFragment;
import com.talvano.costadelsol.dialog.FestivalFilterDialogFragment;
import com.talvano.costadelsol.dialog.IndustryFilterDialogFragment;
import com.talvano.costadelsol.dialog.SpecialFilterDialogFragment;
import com.talvano.costadelsol.dialog.TagFilterDialogFragment;
import com.talvano.costadelsol.event.ConnectivityChangeEvent;
import com.talvano.costadelsol.event.LocationEvent;
import com.talvano.costadelsol.fragment.CompanyListFragment;
import com.talvano.costadelsol.fragment.EventsFragment;
import com.talvano.costadelsol.fragment.FestivalListFragment;
import com.talvano.costadelsol.fragment.InfoFragment;
import com.talvano.costadelsol.fragment.MapFragment;
import com.talvano.costadelsol.fragment.SpecialListFragment;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

/**
 * The main screen: a drawer switching between the map, the lists and the info page, the filter
 * dialogs in the options menu, and a banner naming the selected festival.
 */
public class MainActivity extends BaseActivity {
  /**
   * Drawer positions. The update entry must stay at 5, where DrawerListAdapter greys it offline.
   */
  public static final int DRAWER_MAP        = 0;
  public static final int DRAWER_COMPANIES  = 1;
  public static final int DRAWER_SPECIALS   = 2;
  public static final int DRAWER_EVENTS     = 3;
  public static final int DRAWER_FESTIVALS  = 4;
  public static final int DRAWER_UPDATE     = 5;
  public static final int DRAWER_INFO       = 6;

  /**
   * These fields are filled by MainActivity$$ViewBinder during ButterKnife.bind and are null until
   * then.
   */
  @Bind(R.id.main_drawer_layout)    public DrawerLayout drawerLayout;
  @Bind(R.id.main_drawer_list)      public ListView drawerList;
  @Bind(R.id.main_festival_banner)  public View festivalBanner;
  @Bind(R.id.main_festival_header)  public TextView festivalHeader;

  private DrawerListAdapter drawerAdapter;

  public static void startFrom(Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // This runs before setContentView and before the drawer adapter resolves its string resources.
    getMainApplication().updateLanguage(getSettings().getLanguage());

    setContentView(R.layout.activity_main);

    // Binding must follow setContentView, because the views are looked up in the inflated layout,
    // and must come before drawerList is used below.
    ButterKnife.bind(this);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // Each item's id equals its index in this list, and onDrawerItemClicked switches on the
    // position. Reordering these items would therefore open the wrong screen.
    drawerAdapter = new DrawerListAdapter(this, Arrays.asList(
        new DrawerListAdapter.MenuItem(DRAWER_MAP, android.R.drawable.ic_dialog_map, R.string.drawer_map),
        new DrawerListAdapter.MenuItem(DRAWER_COMPANIES, android.R.drawable.ic_menu_agenda, R.string.drawer_companies),
        new DrawerListAdapter.MenuItem(DRAWER_SPECIALS, android.R.drawable.ic_menu_today, R.string.drawer_specials),
        new DrawerListAdapter.MenuItem(DRAWER_EVENTS, android.R.drawable.ic_menu_my_calendar, R.string.drawer_events),
        new DrawerListAdapter.MenuItem(DRAWER_FESTIVALS, android.R.drawable.ic_menu_gallery, R.string.drawer_festivals),
        new DrawerListAdapter.MenuItem(DRAWER_UPDATE, android.R.drawable.ic_popup_sync, R.string.drawer_update),
        new DrawerListAdapter.MenuItem(DRAWER_INFO, android.R.drawable.ic_menu_info_details, R.string.drawer_info)));
    drawerList.setAdapter(drawerAdapter);
    drawerList.setOnItemClickListener((parent, view, position, id) -> onDrawerItemClicked(position));

    // A null bundle means first creation. On recreation the fragment manager restores the previous
    // screen, so the map does not replace it.
    if (savedInstanceState == null) {
      showScreen(MapFragment.newInstance());
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Paired with EndListening in onPause, so location updates run only while the activity is in
    // front.
    getBus().post(new LocationEvent(LocationEvent.Type.StartListening));
    // A ConnectivityChangeEvent posted while paused was missed: redraw the update entry.
    drawerAdapter.notifyDataSetChanged();

    // A company or festival opened from a list may have asked to be shown on the map.
    if (getSettings().getShownLatLng() != null
        && !(getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MapFragment)) {
      showScreen(MapFragment.newInstance());
    }
  }

  @Override
  protected void onPause() {
    getBus().post(new LocationEvent(LocationEvent.Type.EndListening));
    super.onPause();
  }

  @Subscribe
  public void onConnectivityChange(ConnectivityChangeEvent event) {
    drawerAdapter.notifyDataSetChanged();
  }

  /**
   * Shows or hides the banner naming the festival that is selected on the map.
   */
  public void setSelectedFestivalView(boolean shown, String header) {
    // GONE takes the banner out of the layout. The header text is set even when the banner is
    // hidden.
    festivalBanner.setVisibility(shown ? View.VISIBLE : View.GONE);
    festivalHeader.setText(header);
  }

  final void onDrawerItemClicked(int position) {
    // The drawer is closed for every entry, including update, which opens no screen.
    drawerLayout.closeDrawer(GravityCompat.START);
    switch (position) {
      case DRAWER_MAP:
        showScreen(MapFragment.newInstance());
        break;
      case DRAWER_COMPANIES:
        showScreen(CompanyListFragment.newInstance());
        break;
      case DRAWER_SPECIALS:
        showScreen(SpecialListFragment.newInstance());
        break;
      case DRAWER_EVENTS:
        showScreen(EventsFragment.newInstance());
        break;
      case DRAWER_FESTIVALS:
        showScreen(FestivalListFragment.newInstance());
        break;
      // No callback is passed, so a failed refresh is not reported from here.
      case DRAWER_UPDATE:
        // Fresh data posts CacheUpdatedEvent, on which the map, specials and events reload.
        getDataProvider().fetchData(true, null);
        break;
      case DRAWER_INFO:
        showScreen(InfoFragment.newInstance());
        break;
    }
  }

  /**
   * Replaces the current screen without adding to the back stack, so Back does not return to the
   * previous screen.
   */
  private void showScreen(Fragment fragment) {
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.main_content, fragment)
        .commit();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_filters, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The home button, enabled in onCreate, opens the drawer rather than navigating up.
    if (id == android.R.id.home) {
      drawerLayout.openDrawer(GravityCompat.START);
    } else if (id == R.id.menu_filter_city) {
      CityFilterDialogFragment.newInstance().show(getSupportFragmentManager(), "CityFilterDialogFragment");
    } else if (id == R.id.menu_filter_industry) {
      IndustryFilterDialogFragment.newInstance().show(getSupportFragmentManager(), "IndustryFilterDialogFragment");
    } else if (id == R.id.menu_filter_tag) {
      TagFilterDialogFragment.newInstance().show(getSupportFragmentManager(), "TagFilterDialogFragment");
    } else if (id == R.id.menu_filter_special) {
      SpecialFilterDialogFragment.newInstance().show(getSupportFragmentManager(), "SpecialFilterDialogFragment");
    } else if (id == R.id.menu_filter_festival) {
      FestivalFilterDialogFragment.newInstance().show(getSupportFragmentManager(), "FestivalFilterDialogFragment");
    } else {
      // Unknown items go to the superclass; the handled items fall through to return true.
      return super.onOptionsItemSelected(item);
    }
    return true;
  }
}
