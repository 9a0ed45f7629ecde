/*
 * Fills an EventsFragment's tab strip and view pager fields from an inflated view by id and nulls
 * both on unbind, so the fragment drops its view references.
 */
package com.talvano.costadelsol.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class EventsFragment$$ViewBinder<T extends EventsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing; the quoted name only labels that failure.
    view = finder.findRequiredView(source, R.id.events_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.events_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.events_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.events_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
  }
}
