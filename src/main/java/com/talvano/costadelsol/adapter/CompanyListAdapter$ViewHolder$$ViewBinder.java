/*
 * Wires a company row's logo image, name and description views into the ViewHolder fields by id,
 * each as a required view cast to the field's declared type. unbind sets all three fields back to
 * null, so the holder keeps no view references afterwards.
 */
package com.talvano.costadelsol.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class CompanyListAdapter$ViewHolder$$ViewBinder<T extends CompanyListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.company_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.company_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.company_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.company_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.company_description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.company_description, "field 'descriptionView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.nameView = null;
    target.descriptionView = null;
  }
}
