/*
 * Fills a FestivalCompaniesFragment's company list field from an inflated view and nulls it on
 * unbind.
 */
package com.talvano.costadelsol.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class FestivalCompaniesFragment$$ViewBinder<T extends FestivalCompaniesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.festival_companies_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.festival_companies_list, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
