/*
 * Binds the single name text view of a company item row by id into the ViewHolder, requiring it to
 * exist, and clears the reference on unbind.
 */
package com.talvano.costadelsol.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class CompanyItemListAdapter$ViewHolder$$ViewBinder<T extends CompanyItemListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.language_item_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.language_item_name, "field 'nameView'");
  }

  @Override public void unbind(T target) {
    target.nameView = null;
  }
}
