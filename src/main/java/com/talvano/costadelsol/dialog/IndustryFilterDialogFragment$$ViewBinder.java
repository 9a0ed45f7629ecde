/*
 * Attaches the industry filter dialog's three views to the fragment's public fields and detaches
 * them again. bind looks up each id under the source view with findRequiredView, which fails with
 * the quoted field name in its message if the id is missing, and then casts the view to the
 * field's type; unbind nulls the same three fields.
 */
package com.talvano.costadelsol.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class IndustryFilterDialogFragment$$ViewBinder<T extends com.talvano.costadelsol.dialog.IndustryFilterDialogFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.industry_filter_dialog_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.industry_filter_dialog_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.industry_select_all_checkbox, "field 'selectAllCheckBox'");
    target.selectAllCheckBox = finder.castView(view, R.id.industry_select_all_checkbox, "field 'selectAllCheckBox'");
    view = finder.findRequiredView(source, R.id.industry_btn_close_dialog, "field 'closeButton'");
    target.closeButton = finder.castView(view, R.id.industry_btn_close_dialog, "field 'closeButton'");
  }

  /**
   * Must clear exactly the fields that bind sets, no more and no fewer.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.selectAllCheckBox = null;
    target.closeButton = null;
  }
}
