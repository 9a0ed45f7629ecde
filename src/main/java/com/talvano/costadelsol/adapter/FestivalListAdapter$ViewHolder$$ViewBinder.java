/*
 * Fills the image, name and description fields of FestivalListAdapter.ViewHolder from a festival
 * row. bind looks each view up by resource id in the source and casts it to the field's type, in
 * that order. Each view is required, so the row layout must contain all three ids. unbind sets the
 * three fields back to null.
 */
package com.talvano.costadelsol.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class FestivalListAdapter$ViewHolder$$ViewBinder<T extends FestivalListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.festival_image, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.festival_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.festival_name, "field 'nameView'");
    target.nameView = (TextView) finder.castView(view, R.id.festival_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.festival_description, "field 'descriptionView'");
    target.descriptionView = (TextView) finder.castView(view, R.id.festival_description, "field 'descriptionView'");
  }

  @Override
  public void unbind(final T target) {
    target.imageView = null;
    target.nameView = null;
    target.descriptionView = null;
  }
}
