/*
 * Finds the list, progress bar, error text, retry button and empty-state text in the source view
 * and assigns them to the target fragment. Only the retry button gets a click listener, which
 * calls fetchFestivals. unbind nulls all five fields, and FestivalListFragment's fetch callback
 * treats a null listView as a sign the views are gone.
 */
package com.talvano.costadelsol.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvano.costadelsol.R;

public class FestivalListFragment$$ViewBinder<T extends FestivalListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.festivals_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.festivals_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.festivals_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.festivals_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.festivals_error, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.festivals_error, "field 'errorText'");
    // The description names both the field and the method, so a missing retry button fails with an
    // error that mentions both.
    view = finder.findRequiredView(source, R.id.festivals_try_again, "field 'tryAgainButton' and method 'fetchFestivals'");
    target.tryAgainButton = finder.castView(view, R.id.festivals_try_again, "field 'tryAgainButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.fetchFestivals();
      }
    });
    view = finder.findRequiredView(source, R.id.festivals_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.festivals_empty, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.progressBar = null;
    target.errorText = null;
    target.tryAgainButton = null;
    target.emptyView = null;
  }
}
