/*
 * Looks up the five views of the specials screen by id and stores them in the fragment's public
 * fields, and unbind clears them again. bind must run after the layout is inflated and before
 * those fields are read; unbind drops the references so a destroyed view is not held.
 */
package com.talvano.costadelsol.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class SpecialListFragment$$ViewBinder<T extends SpecialListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id fails here rather than later; the description string,
   * such as field 'listView', names the field in that error, and castView converts to the field's
   * widget type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.specials_list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.specials_list, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.specials_progress, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.specials_progress, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.specials_error, "field 'errorText'");
    target.errorText = (TextView) finder.castView(view, R.id.specials_error, "field 'errorText'");
    view = (View) finder.findRequiredView(source, R.id.specials_try_again, "field 'tryAgainButton'");
    target.tryAgainButton = (Button) finder.castView(view, R.id.specials_try_again, "field 'tryAgainButton'");
    view = (View) finder.findRequiredView(source, R.id.specials_empty, "field 'emptyView'");
    target.emptyView = (TextView) finder.castView(view, R.id.specials_empty, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.progressBar = null;
    target.errorText = null;
    target.tryAgainButton = null;
    target.emptyView = null;
  }
}
