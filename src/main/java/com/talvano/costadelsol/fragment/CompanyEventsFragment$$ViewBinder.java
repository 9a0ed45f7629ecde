/*
 * Connects CompanyEventsFragment's two view fields to a view tree. bind looks each one up by id
 * and assigns it. unbind clears both fields so the fragment stops referencing those views.
 */
package com.talvano.costadelsol.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class CompanyEventsFragment$$ViewBinder<T extends CompanyEventsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the tree, and the quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.company_events_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.company_events_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.company_events_empty, "field 'emptyView'");
    target.emptyView = view;
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.emptyView = null;
  }
}
