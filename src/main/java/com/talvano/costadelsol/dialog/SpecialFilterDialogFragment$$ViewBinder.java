/*
 * Attaches the special filter dialog's three views to the fragment's public fields, looking them
 * up by the same industry layout ids the industry dialog uses. bind requires each id to exist
 * under the source view and casts it to the field's type; unbind nulls the three fields so the
 * fragment stops referencing the views.
 */
package com.talvano.costadelsol.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class SpecialFilterDialogFragment$$ViewBinder<T extends com.talvano.costadelsol.dialog.SpecialFilterDialogFragment> implements butterknife.ButterKnife.ViewBinder<T> {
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
   * Mirrors bind field for field, clearing each one it set.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.selectAllCheckBox = null;
    target.closeButton = null;
  }
}
