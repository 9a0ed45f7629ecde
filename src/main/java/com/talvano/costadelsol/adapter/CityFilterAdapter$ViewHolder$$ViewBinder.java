/*
 * Looks up the required checkbox of a city filter row by id, casts it into the ViewHolder's
 * checkBox field, and sets that field back to null on unbind.
 */
package com.talvano.costadelsol.adapter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class CityFilterAdapter$ViewHolder$$ViewBinder<T extends CityFilterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_filter_item_checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.city_filter_item_checkbox, "field 'checkBox'");
  }

  @Override public void unbind(T target) {
    target.checkBox = null;
  }
}
