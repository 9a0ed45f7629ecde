/*
 * Looks up the four festival-info views in the given source and stores them on the target
 * fragment, wiring the address and website buttons to its click handlers. bind must run before the
 * fragment reads these fields, and unbind clears them again. Each lookup fails if the id is
 * missing, and the quoted description names the field or method in that error.
 */
package com.talvano.costadelsol.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvano.costadelsol.R;

public class FestivalInfoFragment$$ViewBinder<T extends FestivalInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.festival_info_address, "field 'addressView' and method 'onAddressClicked'");
    target.addressView = finder.castView(view, R.id.festival_info_address, "field 'addressView'");
    // Clicks go through a debouncing listener, so rapid repeat taps on a button don't open several
    // confirmation dialogs at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onAddressClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.festival_info_website, "field 'websiteView' and method 'onWebsiteClicked'");
    target.websiteView = finder.castView(view, R.id.festival_info_website, "field 'websiteView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onWebsiteClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.festival_info_description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.festival_info_description, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.festival_info_dates, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.festival_info_dates, "field 'dateView'");
  }

  @Override public void unbind(T target) {
    target.addressView = null;
    target.websiteView = null;
    target.descriptionView = null;
    target.dateView = null;
  }
}
