/*
 * Looks up five views by id in the given source and stores them in the company screen's public
 * fields, and clears those fields again on unbind.
 */
package com.talvano.costadelsol.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class CompanyActivity$$ViewBinder<T extends CompanyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, and castView does
    // the same if the view has the wrong type. The quoted text is used only in those messages.
    view = finder.findRequiredView(source, R.id.company_image, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.company_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.company_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.company_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.company_city, "field 'cityView'");
    target.cityView = (TextView) finder.castView(view, R.id.company_city, "field 'cityView'");
    view = finder.findRequiredView(source, R.id.company_tabs, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.company_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.company_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.company_pager, "field 'viewPager'");
  }

  /**
   * Drops every view reference, so the screen no longer reaches its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.titleView = null;
    target.cityView = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
