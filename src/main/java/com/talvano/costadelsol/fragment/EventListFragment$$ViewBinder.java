/*
 * Fills the five event-list widget fields of an EventListFragment from an inflated view and clears
 * them again. bind looks up each id under source through the ButterKnife Finder and casts it to
 * the field's type; unbind nulls the same five fields so the fragment no longer holds the views.
 */
package com.talvano.costadelsol.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class EventListFragment$$ViewBinder<T extends EventListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent under source; the quoted field name is only used
    // to describe that failure.
    view = finder.findRequiredView(source, R.id.event_list_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.event_list_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.event_list_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.event_list_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.event_list_error, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.event_list_error, "field 'errorText'");
    view = finder.findRequiredView(source, R.id.event_list_try_again, "field 'tryAgainButton'");
    target.tryAgainButton = finder.castView(view, R.id.event_list_try_again, "field 'tryAgainButton'");
    view = finder.findRequiredView(source, R.id.event_list_empty, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.event_list_empty, "field 'emptyText'");
  }

  /**
   * Nulls only the five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.progressBar = null;
    target.errorText = null;
    target.tryAgainButton = null;
    target.emptyText = null;
  }
}
