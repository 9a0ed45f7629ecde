/*
 * Binds the tag filter dialog's list, select-all check box and close button into the fragment's
 * fields, and nulls the same three fields on unbind.
 */
package com.talvano.costadelsol.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class TagFilterDialogFragment$$ViewBinder<T extends TagFilterDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the view id is absent from the source;
    // castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.industry_filter_dialog_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.industry_filter_dialog_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.industry_select_all_checkbox, "field 'selectAllCheckBox'");
    target.selectAllCheckBox = finder.castView(view, R.id.industry_select_all_checkbox, "field 'selectAllCheckBox'");
    view = finder.findRequiredView(source, R.id.industry_btn_close_dialog, "field 'closeButton'");
    target.closeButton = finder.castView(view, R.id.industry_btn_close_dialog, "field 'closeButton'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.selectAllCheckBox = null;
    target.closeButton = null;
  }
}
