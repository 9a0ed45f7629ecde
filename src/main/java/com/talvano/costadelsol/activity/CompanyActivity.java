/*
 * Shows one company: its logo, name, city and a tabbed pager with info, ads and events pages,
 * opened on the page the caller asks for. startFrom packs the company and the page into the
 * intent, and onCreate reads them back. The map menu action stores the company's location in the
 * shared settings and closes the screen.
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
import com.talvano.costadelsol.adapter.CompanyFragmentPagerAdapter;
import com.talvano.costadelsol.model.City;
import com.talvano.costadelsol.model.Company;
import com.squareup.picasso.Picasso;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CompanyActivity extends BaseActivity {
  /**
   * These are pager positions passed as page; PAGE_EVENTS, for example, opens the third page.
   */
  public static final int PAGE_INFO    = 0;
  public static final int PAGE_ADS     = 1;
  public static final int PAGE_EVENTS  = 2;

  /**
   * Source-only annotation, so lint flags ints other than these three wherever CompanyPage is
   * used.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({PAGE_INFO, PAGE_ADS, PAGE_EVENTS})
  public @interface CompanyPage {}

  @Bind(R.id.company_image)   public ImageView imageView;
  @Bind(R.id.company_title)   public TextView titleView;
  @Bind(R.id.company_city)    public TextView cityView;
  @Bind(R.id.company_tabs)    public TabLayout tabLayout;
  @Bind(R.id.company_pager)   public ViewPager viewPager;

  private Company company;

  /**
   * The company travels as a Serializable extra, under the same keys that onCreate reads.
   */
  public static void startFrom(Context context, Company company, @CompanyPage int page) {
    Bundle extras = new Bundle();
    extras.putSerializable("company", company);
    extras.putInt("page", page);
    Intent startIntent = new Intent(context, CompanyActivity.class);
    startIntent.putExtras(extras);
    context.startActivity(startIntent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_company);

    ButterKnife.bind(this);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // getExtras is used without a null check, so this screen must be started with extras, as
    // startFrom does.
    @CompanyPage int page = getIntent().getExtras().getInt("page");
    company = (Company) getIntent().getExtras().getSerializable("company");

    // With no company the header stays empty and the pager gets no adapter.
    if (company != null) {
      if (company.hasLogo()) {
        // The placeholder shows until the logo loads, and fit scales the logo to the image view's
        // size.
        Picasso.with(this)
            .load(company.logo)
            .placeholder(R.drawable.fuengirola)
            .fit()
            .into(imageView);
      }

      titleView.setText(company.name);

      // The city is looked up by id; if none is found, the city line stays empty.
      City city = getDataProvider().getCityById(company.cityId);
      if (city != null) {
        cityView.setText(city.name);
      }

      viewPager.setAdapter(new CompanyFragmentPagerAdapter(this, getSupportFragmentManager(), company));
      // Tabs are linked after the adapter is set so they are built from its pages, and the
      // starting page is chosen last, once the pager has them.
      tabLayout.setupWithViewPager(viewPager);
      viewPager.setCurrentItem(page);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.company_activity_actions, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } else if (item.getItemId() == R.id.company_menu_show_on_map) {
      // The location is handed over through settings rather than as a result, and then the screen
      // closes.
      getSettings().setShownLatLng(company.latLng());
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }
}
