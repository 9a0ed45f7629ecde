/*
 * Fills the city filter dialog's listView, selectAllCheckBox and closeButton fields from the
 * inflated layout, and sets them back to null on unbind. The fields are usable only between bind
 * and unbind; before bind and after unbind they are null.
 */
package com.talvano.costadelsol.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class CityFilterDialogFragment$$ViewBinder<T extends CityFilterDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source layout, and the description
    // string names the field in the error.
    view = finder.findRequiredView(source, R.id.city_filter_dialog_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.city_filter_dialog_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.city_select_all_checkbox, "field 'selectAllCheckBox'");
    target.selectAllCheckBox = finder.castView(view, R.id.city_select_all_checkbox, "field 'selectAllCheckBox'");
    view = finder.findRequiredView(source, R.id.city_btn_close_dialog, "field 'closeButton'");
    target.closeButton = finder.castView(view, R.id.city_btn_close_dialog, "field 'closeButton'");
  }

  /**
   * After unbind the fragment holds no view references; the city callback checks listView for null
   * to spot this.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.selectAllCheckBox = null;
    target.closeButton = null;
  }
}
