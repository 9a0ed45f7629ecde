/*
 * Fills the title, description, link and date text fields of an event row's ViewHolder from the
 * row view, finding each by id as a required view and casting it to its field type; unbind nulls
 * all four.
 */
package com.talvano.costadelsol.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class CompanyEventListAdapter$ViewHolder$$ViewBinder<T extends CompanyEventListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups mean a row layout missing any of these ids fails here, instead of leaving a
    // null field for getView to dereference.
    view = finder.findRequiredView(source, R.id.company_event_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.company_event_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.company_event_description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.company_event_description, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.company_event_url, "field 'urlView'");
    target.urlView = finder.castView(view, R.id.company_event_url, "field 'urlView'");
    view = finder.findRequiredView(source, R.id.company_event_date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.company_event_date, "field 'dateView'");
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.descriptionView = null;
    target.urlView = null;
    target.dateView = null;
  }
}
