/*
 * Attaches the four views of an event row to an EventListAdapter.ViewHolder and detaches them
 * again. bind finds each required view by its resource id in the source and casts it to the
 * field's type, in the order title, description, date and icon; unbind nulls the same four fields
 * so the holder no longer references the row's views.
 */
package com.talvano.costadelsol.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class EventListAdapter$ViewHolder$$ViewBinder<T extends EventListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.event_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.event_description, "field 'descriptionView'");
    target.descriptionView = (TextView) finder.castView(view, R.id.event_description, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.event_date, "field 'dateView'");
    target.dateView = (TextView) finder.castView(view, R.id.event_date, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.event_icon, "field 'iconView'");
    target.iconView = (ImageView) finder.castView(view, R.id.event_icon, "field 'iconView'");
  }

  @Override
  public void unbind(final T target) {
    target.titleView = null;
    target.descriptionView = null;
    target.dateView = null;
    target.iconView = null;
  }
}
