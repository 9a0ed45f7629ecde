/*
 * Wires CompanyListFragment's views to its fields after the layout is inflated, and clears them
 * again. bind finds each required id in the source, casts the view to the field's type and assigns
 * it. The try-again view also gets a click listener that calls fetchCompanies. unbind nulls every
 * field it set, so the fragment can check a field for null to tell that its views are gone.
 */
package com.talvano.costadelsol.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvano.costadelsol.R;

public class CompanyListFragment$$ViewBinder<T extends CompanyListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.company_list_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.company_list_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.company_list_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.company_list_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.company_list_error, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.company_list_error, "field 'errorText'");
    view = finder.findRequiredView(source, R.id.company_list_try_again, "field 'tryAgainButton' and method 'fetchCompanies'");
    target.tryAgainButton = finder.castView(view, R.id.company_list_try_again, "field 'tryAgainButton'");
    // The debouncing listener drops clicks that arrive in quick succession, and it is attached to
    // the same view just stored in tryAgainButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fetchCompanies();
      }
    });
    view = finder.findRequiredView(source, R.id.company_list_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.company_list_empty, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.progressBar = null;
    target.errorText = null;
    target.tryAgainButton = null;
    target.emptyView = null;
  }
}
