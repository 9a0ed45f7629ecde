/*
 * Fills and clears the two view fields of a drawer row's ViewHolder: bind looks up the icon and
 * the title view by resource id in the given source and casts each to its field's type, and unbind
 * sets both fields back to null so the holder drops its references to the row.
 */
package com.talvano.costadelsol.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class DrawerListAdapter$ViewHolder$$ViewBinder<T extends DrawerListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_item_icon, "field 'iconView'");
    target.iconView = (ImageView) finder.castView(view, R.id.menu_item_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.menu_item_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.menu_item_title, "field 'titleView'");
  }

  @Override
  public void unbind(final T target) {
    target.iconView = null;
    target.titleView = null;
  }
}
