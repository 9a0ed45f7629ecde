/*
 * Connects a festival filter row's check box and image to FestivalFilterAdapter.ViewHolder: bind
 * looks each up by resource id in the source and casts it to the field's type, check box first,
 * and unbind sets both fields back to null.
 */
package com.talvano.costadelsol.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class FestivalFilterAdapter$ViewHolder$$ViewBinder<T extends FestivalFilterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.festival_filter_item_checkbox, "field 'checkBox'");
    target.checkBox = (CheckBox) finder.castView(view, R.id.festival_filter_item_checkbox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.festival_filter_image, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.festival_filter_image, "field 'imageView'");
  }

  @Override
  public void unbind(final T target) {
    target.checkBox = null;
    target.imageView = null;
  }
}
