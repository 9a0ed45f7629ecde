/*
 * Attaches the icon, title and text views of a Company.Special row to SpecialAdapter.ViewHolder
 * and detaches them again. bind looks up each view by its resource id in the source and casts it
 * to the field's type, icon first, then title and text. unbind nulls all three fields so the
 * holder drops its references to the row.
 */
package com.talvano.costadelsol.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class SpecialAdapter$ViewHolder$$ViewBinder<T extends SpecialAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.advertisement_item_icon, "field 'iconView'");
    target.iconView = (ImageView) finder.castView(view, R.id.advertisement_item_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.advertisement_item_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.advertisement_item_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.advertisement_item_text, "field 'textView'");
    target.textView = (TextView) finder.castView(view, R.id.advertisement_item_text, "field 'textView'");
  }

  @Override
  public void unbind(final T target) {
    target.iconView = null;
    target.titleView = null;
    target.textView = null;
  }
}
