/*
 * Binds MainActivity's four views by id. bind looks up each required view in source and stores it
 * in the matching field, and unbind sets the same four fields back to null. findRequiredView fails
 * when the id is missing, so these ids must exist in the layout.
 */
package com.talvano.costadelsol.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.main_drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.main_drawer_list, "field 'drawerList'");
    target.drawerList = finder.castView(view, R.id.main_drawer_list, "field 'drawerList'");
    view = finder.findRequiredView(source, R.id.main_festival_banner, "field 'festivalBanner'");
    // The banner is stored without a cast because its field is a plain View.
    target.festivalBanner = view;
    view = finder.findRequiredView(source, R.id.main_festival_header, "field 'festivalHeader'");
    target.festivalHeader = finder.castView(view, R.id.main_festival_header, "field 'festivalHeader'");
  }

  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.drawerList = null;
    target.festivalBanner = null;
    target.festivalHeader = null;
  }
}
