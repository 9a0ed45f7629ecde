/*
 * Connects a LanguageActivity's list, progress bar, error text and retry button fields to their
 * views by id, and clears them again. bind looks up each id in the given source, then castView
 * assigns the result to the matching field, with the quoted field name used as the label in
 * failure messages; unbind sets the same four fields back to null.
 */
package com.talvano.costadelsol.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class LanguageActivity$$ViewBinder<T extends LanguageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of these ids makes the bind fail instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.languages_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.languages_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.languages_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.languages_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.languages_error, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.languages_error, "field 'errorText'");
    view = finder.findRequiredView(source, R.id.languages_try_again, "field 'tryAgainButton'");
    target.tryAgainButton = finder.castView(view, R.id.languages_try_again, "field 'tryAgainButton'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.progressBar = null;
    target.errorText = null;
    target.tryAgainButton = null;
  }
}
