/*
 * Connects the single name TextView of a language row to LanguageAdapter.ViewHolder: bind finds it
 * by resource id in the source and casts it, and unbind sets the field back to null.
 */
package com.talvano.costadelsol.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class LanguageAdapter$ViewHolder$$ViewBinder<T extends LanguageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.language_item_name, "field 'nameView'");
    target.nameView = (TextView) finder.castView(view, R.id.language_item_name, "field 'nameView'");
  }

  @Override
  public void unbind(final T target) {
    target.nameView = null;
  }
}
